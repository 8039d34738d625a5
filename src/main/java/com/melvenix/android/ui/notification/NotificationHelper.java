/*
 * Uses the application context's NotificationManager to create the message channel when it is
 * missing, and to remove a shown notification by id. Calling refresh repeatedly creates the
 * channel only the first time, because it checks for an existing one.
 */
package com.melvenix.android.ui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's notification channel for messages.
 */
public class NotificationHelper {

    public static final String CHANNEL_MESSAGE = "message";

    private static final NotificationHelper instance = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * Makes sure the message channel exists (Android 8 and later).
     */
    public void refresh() {
        // Notification channels exist only from API 26 (O); on earlier versions there is nothing
        // to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) MelvenixApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Checking for an existing channel makes repeated refresh calls do nothing once the
        // channel is there.
        if (manager != null && manager.getNotificationChannel(CHANNEL_MESSAGE) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_MESSAGE, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** Takes the notification with this id off the screen. */
    public void cancel(int id) {
        NotificationManager manager = (NotificationManager) MelvenixApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, so both methods skip the call rather than throw.
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
