package com.zennoria.meeting.call.unify

import androidx.fragment.app.FragmentActivity
import com.galvonex.meeting.common.join.IJoinMeeting
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.networksdk.exception.NetworkException
import com.melvenix.android.util.ToastHelper
import com.zennoria.meeting.call.request.MeetingCallback
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRoomApi

/**
 * Joins the room of an accepted call from the screen already showing it: the server prepares the
 * join, the room becomes the current one and the joined model goes to the callback (no new
 * screen opens). A failed join shows why.
 */
class CallingJoiner(private val callback: (MeetingCtoModel) -> Unit) {

    fun join(activity: FragmentActivity, roomId: String?, fromType: IJoinMeeting.FromType, name: String?) {
        roomId ?: return
        MeetingRoomApi.preJoinMeeting(roomId, object : MeetingCallback() {
            override fun onSuccess(result: MeetingCtoModel) {
                MeetingCallManager.getInstance().setCurrentRoom(CallMeetingRoom(roomId))
                callback(result)
            }

            override fun onFailure(error: NetworkException) {
                ToastHelper.showToast(activity, error.errorMessage)
            }
        })
    }
}
