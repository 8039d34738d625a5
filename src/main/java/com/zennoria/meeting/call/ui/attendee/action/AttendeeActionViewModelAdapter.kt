package com.zennoria.meeting.call.ui.attendee.action

import android.app.Activity
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import com.zennoria.meeting.call.request.MeetingRequestCallback
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.request.MeetingStateBean
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.MeetingState
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity

/**
 * The actions a meeting's screens take on its attendees (mike, camera, sharing, mute, remove,
 * host), sent to the room's server. A failure leaves its message in [toastData]; a success tells
 * [onChanged], so the screen can load the members again. findUser gives a member's current
 * status by user id where the screen has it.
 */
class AttendeeActionViewModelAdapter(
    private val roomId: () -> String,
    private val findUser: (String?) -> MeetingUserStatusModel? = { null }
) {

    /** A screen that holds the adapter, as the action sheet looks for it. */
    interface Get {
        val viewModelAdapter: AttendeeActionViewModelAdapter
    }

    /** Messages for the screen attached by [AttendeeActionHelper]. */
    val toastData = ThreadMutableLiveData<String>()

    /** Runs after the server carried an action out. */
    var onChanged: (() -> Unit)? = null

    fun transferHost(activity: Activity) {
        TransferHostActivity.start(activity, false)
    }

    fun disconnectMike(model: MeetingUserStatusModel) {
        MeetingRoomApi.kickConnectMike(roomId(), model.userId, StateCallback())
    }

    fun inviteConnect(userId: String?) {
        MeetingRoomApi.inviteConnectMike(roomId(), userId, DoneCallback())
    }

    /** Turns the member's camera off and leaves the microphone as it is. */
    fun closeCamera(userId: String?) {
        val user = findUser(userId) ?: return
        MeetingRoomApi.updateDeviceState(roomId(), user.uid, false, user.isHadAudio, DoneCallback())
    }

    fun closeMike(userId: String) {
        MeetingRoomApi.muteUser(roomId(), userId, DoneCallback())
    }

    /** Ends the file share if a file is shared, else the screen share. */
    fun closeShare() {
        val speaker = MeetingState.getInstance().speakerState
        if (speaker.isSharing) {
            MeetingRoomApi.quitShareFile(roomId(), speaker.shareKey, StateCallback())
        } else {
            MeetingRoomApi.quitShareScreen(roomId(), StateCallback())
        }
    }

    fun switchMain(model: MeetingUserStatusModel) {
        MeetingRoomApi.switchMainScreen(roomId(), model.userId, StateCallback())
    }

    /** Bans (mute true) or frees the member's speaking in the room. */
    fun muteUser(userId: String, mute: Boolean) {
        MeetingRoomApi.setUserMuteAction(roomId(), mute, userId, DoneCallback())
    }

    fun removeUser(model: MeetingUserStatusModel) {
        MeetingRoomApi.kickUser(roomId(), model.userId, StateCallback())
    }

    /** Lets a member who applied onto the mike. */
    fun applyMike(model: MeetingUserStatusModel) {
        MeetingRoomApi.agreeApplyMike(roomId(), model.userId, DoneCallback())
    }

    /** Turns a member's mike application down. */
    fun cancelMike(model: MeetingUserStatusModel) {
        MeetingRoomApi.disagreeApplyMike(roomId(), model.userId, DoneCallback())
    }

    private fun fail(error: NetworkException?) {
        toastData.setValue(error?.errorMessage ?: "")
    }

    private inner class DoneCallback : Response.Callback<String>() {
        override fun onSuccess(result: String?) {
            onChanged?.invoke()
        }

        override fun onFailure(error: NetworkException?) = fail(error)
    }

    private inner class StateCallback : MeetingRequestCallback() {
        override fun onSuccess(result: MeetingStateBean?) {
            super.onSuccess(result)
            onChanged?.invoke()
        }

        override fun onFailure(error: NetworkException?) = fail(error)
    }
}
