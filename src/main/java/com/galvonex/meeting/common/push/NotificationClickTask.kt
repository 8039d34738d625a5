/*
 * After the inherited run, the notification with the given id is cancelled both in
 * MeetingCallManager and through NotificationHelper, so a clicked notification is cleared from
 * both.
 */
package com.galvonex.meeting.common.push

import android.content.Intent
import com.melvenix.android.ui.notification.NotificationHelper
import com.galvonex.meeting.common.session.MeetingCallManager

class NotificationClickTask(openIntent: Intent, private val notificationId: Int) : NotificationTask(openIntent) {

    override fun run() {
        super.run()
        MeetingCallManager.getInstance().cancelNotification(notificationId)
        NotificationHelper.getInstance().cancel(notificationId)
    }

    companion object
}
