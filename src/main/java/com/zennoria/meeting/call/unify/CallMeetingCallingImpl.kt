package com.zennoria.meeting.call.unify

import androidx.fragment.app.FragmentActivity
import com.galvonex.meeting.common.call.IMeetingCalling
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import com.melvenix.android.util.ResUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingCallback
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.ui.MeetingActivity

/**
 * An incoming call or meeting invitation. Accepting joins the room and opens its screen; a failed
 * join shows why and keeps ringing. Rejecting tells the server and ends the ringing either way.
 */
class CallMeetingCallingImpl(
    val roomId: String,
    val meetingType: Int,
    override val name: String?,
    override val avatar: String?,
    override val department: String?,
    override val title: String?
) : IMeetingCalling, java.io.Serializable {

    override val rejectTextResId: Int
        get() = R.string.meeting_calling_reject

    override fun accept(activity: FragmentActivity, result: IMeetingCalling.Result) {
        MeetingRoomApi.preJoinMeeting(roomId, object : MeetingCallback() {
            override fun onSuccess(joined: MeetingCtoModel) {
                // The pushed type stands only where the server gives none.
                if (joined.meetingType == 0) joined.meetingType = meetingType
                MeetingCallManager.getInstance().setCurrentRoom(CallMeetingRoom(roomId))
                MeetingActivity.start(activity, false, joined)
                result.onDone()
            }

            override fun onFailure(error: NetworkException) {
                result.onFail(error.errorMessage ?: ResUtils.getString(R.string.meeting_calling_failed))
            }
        })
    }

    override fun reject(activity: FragmentActivity, result: IMeetingCalling.Result) {
        MeetingRoomApi.rejectCall(roomId, object : Response.Callback<String>() {
            override fun onSuccess(answer: String?) {
                result.onDone()
            }

            override fun onFailure(error: NetworkException) {
                result.onDone()
            }
        })
    }
}
