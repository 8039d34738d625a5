package com.galvonex.meeting.common.call

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.vm.AndroidLifecycleViewModel

/**
 * The incoming-call page's state: accept or reject goes to the call, whose result closes the page
 * (finishData) or shows a message (toastData). Subclasses take over join, reject, hang-up, cancel
 * and the call's signalling events.
 */
open class MeetingCallingViewModel(application: Application) : AndroidLifecycleViewModel(application) {
    private var calling: IMeetingCalling? = null
    protected val closeData = ThreadMutableLiveData<Boolean>()
    private val toast = ThreadMutableLiveData<String>()

    /** True while a join is under way (a loading dialog may show). */
    val dialogData = ThreadMutableLiveData<Boolean>()

    /** The call being answered; set by setCalling. */
    val callingData: IMeetingCalling get() = calling!!

    private val result = object : IMeetingCalling.Result {
        override fun onDone() {
            closeData.value = true
        }

        override fun onFail(message: String) {
            notifyDialog(false)
            toast.setValueSafely(message)
        }
    }

    fun setCalling(calling: IMeetingCalling) {
        this.calling = calling
    }

    fun finishData(): LiveData<Boolean> = closeData

    fun toastData(): ThreadMutableLiveData<String> = toast

    fun accept(activity: FragmentActivity) {
        join(activity)
    }

    open fun join(activity: FragmentActivity) {
        notifyDialog(true)
        calling?.accept(activity, result)
    }

    open fun reject(activity: FragmentActivity) {
        destroyCall()
        calling?.reject(activity, result)
    }

    /** Hanging up while ringing ends the call and closes the page. */
    open fun hangUp() {
        destroyCall()
        closeData.value = true
    }

    /** The caller cancels before anyone answered: the same as hanging up. */
    open fun cancelCall() {
        hangUp()
    }

    /** A signalling event of the call ("join", "reject", "destroy"); true when consumed. */
    open fun handleEvent(event: String?): Boolean = false

    protected fun notifyDialog(show: Boolean) {
        dialogData.setValueSafely(show)
    }

    /** Ends the ringing: the call is no longer answerable. */
    protected fun destroyCall() {
        notifyDialog(false)
        MeetingCallManager.getInstance().onCallingPageClosed()
    }

    companion object {
        fun get(activity: FragmentActivity): MeetingCallingViewModel =
            ViewModelProvider(activity).get(MeetingCallingViewModel::class.java)
    }
}
