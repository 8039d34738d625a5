package com.zennoria.meeting.call.ui.main.live.setting

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.helper.MeetingListener.MeetingListenerAdapter
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SettingViewModel(application: Application) :
    ChildMeetingViewModel(application) {

    val titleLiveData2 = ThreadMutableLiveData<String>()
    private val titleListener = TitleListener()

    init {
        MeetingManager.getInstance().addListener(titleListener)
        titleLiveData2.updateValue(meetingCtoModel.title)
    }


    override fun onCleared() {
        super.onCleared()
        MeetingManager.getInstance().removeListener(titleListener)
    }

    private inner class TitleListener : MeetingListenerAdapter() {
        override fun onTitleChanged(newTitle: String) {
            super.onTitleChanged(newTitle)
            titleLiveData2.updateValue(newTitle)
        }
    }


}
