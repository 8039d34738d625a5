package com.zennoria.meeting.call.helper

import android.content.Intent
import com.galvonex.app.ActivityTracker
import com.galvonex.app.AppContext
import com.galvonex.meeting.common.call.MeetingCallingActivity
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.meeting.common.session.PendingCallManager
import com.zennoria.meeting.call.notification.NotificationHelper
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.ui.MeetingActivity
import com.zennoria.meeting.call.unify.CallMeetingCallingImpl
import org.json.JSONObject

/**
 * Meeting pushes ("LiveMsg"): {"action":"call", "roomId", "meetingType", "name", "avatar",
 * "department", "title"} rings an incoming call (with a notification while no screen of the app is
 * in front); {"action":"cancel", "roomId"} drops a call still
 * waiting behind the launch page, and its notification. Returns whether the push was acted on.
 */
class MeetingPushHelper private constructor() {

    fun parsePush(json: String): Boolean {
        val push = JSONObject(json)
        val roomId = push.optString("roomId")
        if (roomId.isEmpty()) return false
        return when (push.optString("action")) {
            "call" -> {
                val calling = CallMeetingCallingImpl(
                    roomId, push.optInt("meetingType", MeetingCtoModel.TYPE_VOICE_CALL),
                    push.optString("name"), push.optString("avatar"),
                    push.optString("department"), push.optString("title")
                )
                val context = AppContext.getContext()
                // A phone call rings on the meeting screen itself; other calls on the calling page.
                val intent = if (calling.meetingType == MeetingCtoModel.TYPE_VOICE_CALL) {
                    MeetingActivity.getCallingIntent(context, calling).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    MeetingCallingActivity.createIntent(context, calling)
                }
                val rings = MeetingCallManager.getInstance().receiveCall(context, roomId, calling, intent)
                // In the background (no screen in front) the call also shows as a notification.
                if (rings && ActivityTracker.getCurrentActivity() == null) {
                    NotificationHelper.getInstance().showCall(calling, intent)
                }
                rings
            }
            "cancel" -> {
                // The held call's notification goes with it.
                if (PendingCallManager.clearPendingIfMatches(roomId)) NotificationHelper.getInstance().dismiss()
                true
            }
            else -> false
        }
    }

    companion object {
        private val instance = MeetingPushHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
