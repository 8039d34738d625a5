/*
 * Backs the muted-users screen: it fetches the muted list, unmutes single users and toggles
 * mute-all for roomId through MeetingRoomApi. Each request's success callback publishes to one
 * LiveData stream, and nothing here publishes on failure. Mute-all state lives in the shared
 * MeetingState singleton, which is read to pick the next value and written only after the server
 * accepts it.
 */
package com.zennoria.meeting.call.ui.main.live.mute

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.request.MeetingUserStatusListModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.main.MeetingState

class MuteUserViewModel(application: Application) : ChildMeetingViewModel(application) {
    private val usersLiveData = ThreadMutableLiveData<List<MeetingUserStatusModel>>()
    private val unmutedUserIdLiveData = ThreadMutableLiveData<String>()
    private val muteAllLiveData = ThreadMutableLiveData<Boolean>()

    init {
        // Seeds the switch from the shared state so it shows the current value before any request
        // is made.
        muteAllLiveData.updateValue(MeetingState.getInstance().isMuteAll)
    }

    fun getUsersLiveData(): ThreadMutableLiveData<List<MeetingUserStatusModel>> = usersLiveData

    fun getUnmutedUserIdLiveData(): ThreadMutableLiveData<String> = unmutedUserIdLiveData

    fun getMuteAllLiveData(): ThreadMutableLiveData<Boolean> {
        return muteAllLiveData
    }

    fun requestToggleMuteAll() {
        // The next value comes from MeetingState, not from the LiveData. With isMuteAll false this
        // asks for true, and the state and the switch both become true only in MuteAllCallback.
        val nextMuteAll = MeetingState.getInstance().isMuteAll.not()
        MeetingRoomApi.setMuteAllUsers(
                roomId,
                nextMuteAll,
                MuteAllCallback(
                        nextMuteAll, this
                )
        )
    }

    fun setUserMuted(userId: String, muted: Boolean) {
        MeetingRoomApi.setUserMuteAction(roomId, muted, userId, UnmuteCallback(muted, this, userId))
    }

    fun loadMutedUsers() {
        MeetingRoomApi.getMuteUsers(roomId, object : BaseRequestCallback<MeetingUserStatusListModel>() {
            override fun onSuccess(muteUsersCtoModel: MeetingUserStatusListModel) {
                super.onSuccess(muteUsersCtoModel)
                getUsersLiveData().setValue(muteUsersCtoModel.list)
            }
        })
    }

    class UnmuteCallback(
            private val muted: Boolean, private val model: MuteUserViewModel, private val userId: String
    ) : BaseRequestCallback<String>() {
        override fun onSuccess(s: String) {
            super.onSuccess(s)
            // A successful mute publishes nothing. Only an unmute publishes the id, which the
            // screen uses to remove that row.
            if (!muted) {
                model.getUnmutedUserIdLiveData().setValue(userId)
            }
        }

    }

    class MuteAllCallback(
            private val muted: Boolean, private val model: MuteUserViewModel
    ) : BaseRequestCallback<String>() {
        override fun onSuccess(s: String) {
            super.onSuccess(s)
            MeetingState.getInstance().isMuteAll = muted
            model.getMuteAllLiveData().updateValue(muted)
        }
    }

}
