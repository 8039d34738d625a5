/*
 * Serves as the base view model for child meeting pages. It listens to MeetingManager and tells
 * the page to close through finishLiveData when the meeting situation changes underneath it. It
 * registers its meeting listener at construction and its event handlers through addEventHandler,
 * and removes all of them in onCleared.
 */
package com.zennoria.meeting.call.ui.child

import android.app.Application
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProviders
import com.melvenix.android.util.ResUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.zennoria.meeting.call.control.MeetingEventCallback
import com.zennoria.meeting.call.helper.MeetingListener
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingCtoModel

abstract class ChildMeetingViewModel(application: Application) : AndroidViewModel(application) {

    companion object Factory {
        /**
         * Returns the instance scoped to the given activity, creating it on the first request for
         * that class.
         */
        fun <T : ChildMeetingViewModel> obtainViewModel(activity: FragmentActivity, modelClass: Class<T>): T {
            return ViewModelProviders.of(activity).get(modelClass)
        }
    }

    val meetingCtoModel: MeetingCtoModel = MeetingManager.getInstance().meetingCtoModel

    val finishLiveData: ThreadMutableLiveData<Boolean> = ThreadMutableLiveData()

    val titleLiveData: ThreadMutableLiveData<String> = ThreadMutableLiveData()

    private val eventListener = MeetingEventListener()
    /**
     * Handlers are kept here only so onCleared can unregister every one that was added.
     */
    private val eventHandlers: MutableSet<MeetingEventCallback> = mutableSetOf()

    init {
        MeetingManager.getInstance().addMeetingListener(eventListener)
    }

    override fun onCleared() {
        super.onCleared()
        MeetingManager.getInstance().removeMeetingListener(eventListener)
        for (eventHandler in eventHandlers) {
            MeetingManager.getInstance().removeEventHandler(eventHandler)
        }
        eventHandlers.clear()
    }

    /**
     * Subclasses should register through this method rather than directly with MeetingManager, so
     * the handler is removed when the view model is cleared.
     */
    protected fun addEventHandler(simpleEventHandler: MeetingEventCallback) {
        eventHandlers.add(simpleEventHandler)
        MeetingManager.getInstance().addEventHandler(simpleEventHandler)
    }

    @StringRes
    var titleResId: Int = 0
        set(title) {
            field = title
            titleLiveData.setValue(ResUtils.getString(title))
        }

    /**
     * Both values are read from meetingCtoModel on every access, so they follow any change to that
     * model.
     */
    val title: String get() = meetingCtoModel.title

    protected val roomId: String get() = meetingCtoModel.roomId

    inner class MeetingEventListener : MeetingListener.MeetingListenerAdapter() {

        override fun onLocalCallingChanged(isCalling: Boolean) {
            super.onLocalCallingChanged(isCalling)
            // The page closes only when local calling starts. A change to not-calling leaves it
            // open.
            if (isCalling) {
                finishLiveData.setValue(true)
            }
        }

        override fun onFinishByTransfer() {
            super.onFinishByTransfer()
            finishLiveData.setValue(true)
        }

        override fun onHostChangedByMySelf(newHostUserId: String?, newHostUserName: String?) {
            super.onHostChangedByMySelf(newHostUserId, newHostUserName)
            finishLiveData.setValue(true)
        }

        override fun onDestroy(bySelf: Boolean) {
            super.onDestroy(bySelf)
            finishLiveData.setValue(true)
        }
    }
}
