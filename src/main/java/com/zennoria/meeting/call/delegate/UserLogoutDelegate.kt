package com.zennoria.meeting.call.delegate

import android.content.Context
import com.galvonex.delegate.UserLogoutDelegate as IUserLogoutDelegate
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.networksdk.network.Response
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.unify.CallMeetingRoom

/**
 * A logout leaves the meeting in progress: the room is quit on the server, its screen closes and
 * the call session ends.
 */
class UserLogoutDelegate : IUserLogoutDelegate {
    override fun parseUserLogout(context: Context) {
        val room = MeetingCallManager.getInstance().currentRoom ?: return
        MeetingRoomApi.quitMeeting(room.roomId, object : Response.Callback<String>() {
            override fun onSuccess(result: String?) {}
        })
        (room as? CallMeetingRoom)?.activity?.finish()
        MeetingManager.getInstance().leave(true).destroy()
        MeetingCallManager.getInstance().destroy()
    }
}
