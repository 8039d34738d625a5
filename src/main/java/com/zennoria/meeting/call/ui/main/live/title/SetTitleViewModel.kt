/*
 * Sends a new title for the current room to the server. Only on success does it store the title in
 * the meeting manager and set the finish flag.
 */
package com.zennoria.meeting.call.ui.main.live.title

import android.app.Application
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class SetTitleViewModel(application: Application) :
    ChildMeetingViewModel(application) {


    fun updateTitle(title: String) {
        MeetingRoomApi.setTitle(roomId, title, TitleSaveCallback(title, this))
    }

    /**
     * Keeps the title so it is stored locally only after the server accepts it; only the success
     * path here saves it or sets the finish flag.
     */
    internal class TitleSaveCallback(
        private val title: String,
        private val viewModel: SetTitleViewModel
    ) : BaseRequestCallback<String>() {
        override fun onSuccess(data: String) {
            super.onSuccess(data)
            MeetingManager.getInstance().saveLocalTitle(title)
            viewModel.finishLiveData.setValue(true)
        }

    }


}
