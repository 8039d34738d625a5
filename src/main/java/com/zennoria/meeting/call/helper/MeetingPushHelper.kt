package com.zennoria.meeting.call.helper

import com.galvonex.app.AppContext
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.meeting.common.session.PendingCallManager
import com.zennoria.meeting.call.unify.CallMeetingCallingImpl
import org.json.JSONObject

/**
 * Meeting pushes ("LiveMsg"): {"action":"call", "roomId", "meetingType", "name", "avatar",
 * "department", "title"} rings an incoming call; {"action":"cancel", "roomId"} drops a call still
 * waiting behind the launch page. Returns whether the push was acted on.
 */
class MeetingPushHelper private constructor() {

    fun parsePush(json: String): Boolean {
        val push = JSONObject(json)
        val roomId = push.optString("roomId")
        if (roomId.isEmpty()) return false
        return when (push.optString("action")) {
            "call" -> MeetingCallManager.getInstance().receiveCall(
                AppContext.getContext(), roomId,
                CallMeetingCallingImpl(
                    roomId, push.optInt("meetingType", 1),
                    push.optString("name"), push.optString("avatar"),
                    push.optString("department"), push.optString("title")
                )
            )
            "cancel" -> {
                PendingCallManager.clearPendingIfMatches(roomId)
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
