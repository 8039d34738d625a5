/*
 * When run, starts the screen of the held intent from the app-wide context, on a copy that adds
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.galvonex.meeting.common.push;

import android.content.Context;
import android.content.Intent;

import com.galvonex.app.AppContext;

/**
 * What a tapped meeting notification does: open its screen.
 */
public class NotificationTask implements Runnable {
    private final Intent openIntent;

    public NotificationTask(Intent openIntent) {
        this.openIntent = openIntent;
    }

    @Override
    public void run() {
        Context context = AppContext.getContext();
        // Copying leaves the held intent's flags unchanged, so running the task again adds nothing
        // to it.
        context.startActivity(new Intent(openIntent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
