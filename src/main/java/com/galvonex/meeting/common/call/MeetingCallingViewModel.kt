package com.galvonex.meeting.common.call

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galvonex.livedata.ThreadMutableLiveData

/**
 * The incoming-call page's state: accept or reject goes to the call, whose result closes the page
 * (finishData) or shows a message (toastData).
 */
class MeetingCallingViewModel : ViewModel() {
    private var calling: IMeetingCalling? = null
    private val finish = MutableLiveData<Boolean>()
    private val toast = ThreadMutableLiveData<String>()

    private val result = object : IMeetingCalling.Result {
        override fun onDone() {
            finish.value = true
        }

        override fun onFail(message: String) {
            toast.setValueSafely(message)
        }
    }

    fun setCalling(calling: IMeetingCalling) {
        this.calling = calling
    }

    fun finishData(): LiveData<Boolean> = finish

    fun toastData(): ThreadMutableLiveData<String> = toast

    fun accept(activity: FragmentActivity) {
        calling?.accept(activity, result)
    }

    fun reject(activity: FragmentActivity) {
        calling?.reject(activity, result)
    }

    companion object {
        fun get(activity: FragmentActivity): MeetingCallingViewModel =
            ViewModelProvider(activity).get(MeetingCallingViewModel::class.java)
    }
}
