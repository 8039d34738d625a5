/*
 * Handles the incoming side of a phone call: accepting joins the room through CallingJoiner and
 * posts the returned model, while a remote destroy event shows a toast and closes the call after
 * 1.5 s. Once that close is scheduled, join, reject, hangUp and cancelCall all return early. After
 * acceptance, hangUp and cancelCall return early too.
 */
package com.zennoria.meeting.call.ui.main.phone

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResUtils
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.call.MeetingCallingViewModel
import com.galvonex.meeting.common.join.IJoinMeeting
import com.galvonex.vm.AndroidLifecycleViewModel
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.CallMeetingCallingImpl
import com.zennoria.meeting.call.unify.CallingJoiner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class PhoneCallingViewModel(application: Application) :
    MeetingCallingViewModel(application) {

    /**
     * Set only in the join callback. After that, hangUp and cancelCall no longer reach the base
     * class.
     */
    private var accepted = false

    val endedData = ThreadMutableLiveData<Boolean>()

    val callModelData = ThreadMutableLiveData<MeetingCtoModel>()

    override fun join(activity: FragmentActivity) {
        if (delayDisposable != null) {
            return
        }
        notifyDialog(true)
        joinEnabled = true
        // Invoked by CallingJoiner with the meeting model. The calling state is destroyed first,
        // then accepted is set, then the model is posted to callModelData.
        val callback: (MeetingCtoModel) -> Unit = {
            Logger.d(tag, "accept : ")
            destroyCall()
            accepted = true
            callModelData.value = it
        }
        // The room id is read by casting callingData to CallMeetingCallingImpl, so any other
        // implementation throws ClassCastException here.
        CallingJoiner(callback)
            .join(
                activity,
                (this.callingData as CallMeetingCallingImpl).roomId,
                IJoinMeeting.FromType.CALLING,
                this.callingData.name
            )
    }

    override fun reject(activity: FragmentActivity) {
        if (delayDisposable != null) {
            return
        }
        super.reject(activity)
    }

    override fun hangUp() {
        if (delayDisposable != null || accepted) {
            return
        }
        super.hangUp()
    }

    override fun cancelCall() {
        if (delayDisposable != null || accepted) {
            return
        }
        super.cancelCall()
    }

    override fun handleEvent(event: String?): Boolean {
        // Once join has started, a join event is consumed here instead of going to the base
        // handler. A reject event is always consumed.
        if (TextUtils.equals(event, "join") && joinEnabled) {
            return true
        }
        if (TextUtils.equals(event, "reject")) {
            return true
        }
        // The other side ended the call: the local calling state is destroyed, a toast says so,
        // and closing is scheduled.
        if (TextUtils.equals(event, "destroy")) {
            destroyCall()
            toastData().value = ResUtils.getString(R.string.meeting_phone_toast_hand_off_end_by_other)
            scheduleDestroy()
            return true
        }
        return super.handleEvent(event)
    }

    private var joinEnabled = false
    private var delayDisposable: Disposable? = null
    /**
     * Emits once, 1500 ms later on the main thread. The stored disposable is what the guards in
     * join, reject, hangUp and cancelCall test.
     */
    private fun scheduleDestroy() {
        delayDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                closeData.value = true
                MeetingManager.getInstance().destroy()
            }
    }


    companion object {
        private val tag = PhoneCallingViewModel::class.java.simpleName
        fun getInstance(activity: FragmentActivity): PhoneCallingViewModel {
            return AndroidLifecycleViewModel.obtain(
                activity,
                PhoneCallingViewModel::class.java
            )
        }
    }
}
