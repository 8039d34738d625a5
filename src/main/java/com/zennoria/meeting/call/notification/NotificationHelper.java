package com.zennoria.meeting.call.notification;

import androidx.core.app.NotificationManagerCompat;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The meeting's status-bar notification (an incoming call or a meeting running in the
 * background), posted under one id; dismiss removes it.
 */
public final class NotificationHelper {
    public static final int NOTIFICATION_ID = 0x6d656574;
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        NotificationManagerCompat.from(MelvenixApplication.getContext()).cancel(NOTIFICATION_ID);
    }
}
