package com.zennoria.meeting.call.unify

import androidx.fragment.app.FragmentActivity
import com.galvonex.meeting.common.join.IJoinMeeting
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.networksdk.exception.NetworkException
import com.melvenix.android.util.ToastHelper
import com.zennoria.meeting.call.request.MeetingCallback
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.ui.MeetingActivity

/**
 * Joins an existing room of a type: the current meeting ends, the server prepares the join, the
 * room becomes the current one and its screen opens. No room id, nothing to join. A failed join
 * shows why, then calls failed.
 */
class CallMeetingJoinHelper(private val type: Int, private val failed: () -> Unit = {}) : IJoinMeeting {
    override fun join(activity: FragmentActivity, roomId: String?, fromType: IJoinMeeting.FromType) {
        roomId ?: return
        MeetingCallManager.getInstance().finishCurrentMeeting(activity) {
            MeetingRoomApi.preJoinMeeting(roomId, object : MeetingCallback() {
                override fun onSuccess(result: MeetingCtoModel) {
                    // The link's type stands only where the server gives none.
                    if (result.meetingType == 0) result.meetingType = type
                    MeetingCallManager.getInstance().setCurrentRoom(CallMeetingRoom(roomId))
                    MeetingActivity.start(activity, false, result)
                }

                override fun onFailure(error: NetworkException) {
                    ToastHelper.showToast(activity, error.errorMessage)
                    failed()
                }
            })
        }
    }
}
