package com.zennoria.meeting.call.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.push.NotificationClickTask;
import com.galvonex.meeting.common.session.MeetingCallManager;
import com.galvonex.meeting.common.session.PendingCallManager;
import com.melvenix.android.config.MelvenixApplication;
import com.zennoria.meeting.call.R;

/**
 * The meeting's status-bar notification (an incoming call or a meeting running in the
 * background), posted under one id; dismiss removes it. A tap on a call's notification runs its
 * click task, which opens the call's page.
 */
public final class NotificationHelper {
    public static final int NOTIFICATION_ID = 0x6d656574;
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private NotificationClickTask clickTask;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void dismiss() {
        NotificationManagerCompat.from(MelvenixApplication.getContext()).cancel(NOTIFICATION_ID);
    }

    /** An incoming call while the app is in the background: the caller's name and the call's title. */
    public void showCall(IMeetingCalling calling, Intent openIntent) {
        Context context = MelvenixApplication.getContext();
        clickTask = new NotificationClickTask(openIntent, NOTIFICATION_ID);
        com.melvenix.android.ui.notification.NotificationHelper.getInstance().refresh();
        PendingIntent tap = PendingIntent.getBroadcast(context, NOTIFICATION_ID,
                new Intent(context, ClickReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, new NotificationCompat.Builder(context,
                com.melvenix.android.ui.notification.NotificationHelper.CHANNEL_MESSAGE)
                .setSmallIcon(R.drawable.meeting_ic_accept)
                .setContentTitle(calling.getName())
                .setContentText(calling.getTitle())
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
        MeetingCallManager.getInstance().addNotification(NOTIFICATION_ID);
    }

    /** Takes the tap on a call's notification (declared in the manifest): the held call opens. */
    public static class ClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationClickTask task = INSTANCE.clickTask;
            INSTANCE.clickTask = null;
            if (task != null) {
                // The tap opens the held call itself.
                PendingCallManager.INSTANCE.clearPending();
                task.run();
            }
        }
    }
}
