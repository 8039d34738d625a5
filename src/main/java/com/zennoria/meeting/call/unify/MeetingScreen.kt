package com.zennoria.meeting.call.unify

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * Opens the running meeting's screen for a room, with the extras that screen reads: the room's
 * model, whether it was just created, and that it is no resume.
 */
object MeetingScreen {
    const val ACTIVITY = "com.zennoria.meeting.call.ui.MeetingActivity"

    fun start(context: Context, create: Boolean, model: MeetingCtoModel) {
        val intent = Intent().setClassName(context, ACTIVITY)
            .putExtra("Model", model)
            .putExtra("Create", create)
            .putExtra("Resume", false)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
