/*
 * Holds the current meeting title for the settings screen. It is seeded from the meeting model at
 * creation, then kept current by a listener registered with the meeting manager.
 */
package com.zennoria.meeting.call.ui.main.live.setting

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.helper.MeetingListener.MeetingListenerAdapter
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SettingViewModel(application: Application) :
    ChildMeetingViewModel(application) {

    val meetingTitleLiveData = ThreadMutableLiveData<String>()
    private val titleListener = TitleListener()

    init {
        MeetingManager.getInstance().addListener(titleListener)
        meetingTitleLiveData.updateValue(meetingCtoModel.title)
    }


    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init; without it the manager keeps a reference to this
        // view model and keeps posting titles after the screen is gone.
        MeetingManager.getInstance().removeListener(titleListener)
    }

    private inner class TitleListener : MeetingListenerAdapter() {
        override fun onTitleChanged(newTitle: String) {
            super.onTitleChanged(newTitle)
            meetingTitleLiveData.updateValue(newTitle)
        }
    }


}
