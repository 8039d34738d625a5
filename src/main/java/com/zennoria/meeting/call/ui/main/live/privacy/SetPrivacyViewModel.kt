/*
 * Holds one MeetingPrivacy object for the room, fills it from the server in loadPrivacy, and
 * changes one field after each setting request succeeds. Every change republishes that same object
 * through privacyLiveData.
 */
package com.zennoria.meeting.call.ui.main.live.privacy

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.zennoria.meeting.call.request.MeetingPrivacy
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

/**
 * 设置会议隐私
 */
class SetPrivacyViewModel(application: Application) : ChildMeetingViewModel(application) {
    /**
     * The toggles compute their next value from this object, so a toggle sent before loadPrivacy
     * succeeds starts from these initial values.
     */
    private var privacy: MeetingPrivacy = MeetingPrivacy(
        0,
        1,
        1
    )
    private val privacyLiveData = ThreadMutableLiveData<MeetingPrivacy>()

    fun getPrivacyLiveData(): ThreadMutableLiveData<MeetingPrivacy> {
        return privacyLiveData
    }

    fun loadPrivacy() {
        MeetingRoomApi.getMeetingSetting(roomId, object : BaseRequestCallback<MeetingPrivacy>() {
            override fun onSuccess(meetingPrivacy: MeetingPrivacy) {
                super.onSuccess(meetingPrivacy)
                privacy = meetingPrivacy
                notifyPrivacyChanged()
            }
        })
    }

    fun setPrivacyMode(open: Boolean) {
        MeetingRoomApi.setPrivacy(roomId, open, object : BaseRequestCallback<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                // Only two values are ever written here: 0 when open is true and 3 otherwise.
                privacy.privacy = if (open) 0 else 3
                notifyPrivacyChanged()
            }
        })
    }

    fun toggleForward() {
        // Null or nonzero becomes 0, and 0 becomes 1. For example, null sends 0 and, on success,
        // stores 0, so the next toggle sends 1.
        val nextForward = if (privacy.forward == null || privacy.forward != 0) 0 else 1
        MeetingRoomApi.setForward(roomId, nextForward, object : BaseRequestCallback<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                privacy.forward = nextForward
                notifyPrivacyChanged()
            }
        })
    }

    fun toggleDisplayConnect() {
        // Same rule as forward: null or nonzero sends 0, and 0 sends 1.
        val nextDisplayConnect = if (privacy.displayConnect == null || privacy.displayConnect != 0) 0 else 1
        MeetingRoomApi.setDisplayConnect(roomId, nextDisplayConnect, object : BaseRequestCallback<String>() {
            override fun onSuccess(s: String) {
                super.onSuccess(s)
                privacy.displayConnect = nextDisplayConnect
                notifyPrivacyChanged()
            }
        })
    }

    private fun notifyPrivacyChanged() {
        // The same instance is set each time, so observers see the changed fields rather than a
        // fresh copy.
        privacyLiveData.setValue(privacy)
    }

}
