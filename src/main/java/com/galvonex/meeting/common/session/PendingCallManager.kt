/*
 * Holds back a meeting call intent that arrives while the launch page, or no activity, is in
 * front. It starts that intent on a later resume of another activity while no meeting room is
 * active. The object registers itself for activity lifecycle callbacks when it is first used.
 * addPendingCall keeps at most one call and replaces any earlier one; clearPendingIfMatches drops
 * it when that meeting's call is withdrawn.
 */
package com.galvonex.meeting.common.session

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.melvenix.android.ui.launch.LaunchPage
import com.galvonex.app.ActivityTracker
import com.galvonex.log.Logger

object PendingCallManager : Application.ActivityLifecycleCallbacks {
    private val tag = PendingCallManager::class.java.simpleName
    private var pendingIntent: Intent? = null
    private var pendingMeetingId: String? = null

    init {
        ActivityTracker.getApplication().registerActivityLifecycleCallbacks(this)
    }

    /**
     * Returns true only when the call was stored. On false the caller handles the call now, and
     * nothing is held because the previous pending call was already cleared.
     */
    fun addPendingCall(meetingId: String, iMeetingCalling: Intent): Boolean {
        clearPending()
        return if (isOnLaunchPage()) {
            Logger.d(
                tag,
                "addReadyMeetingCalling : " + meetingId + " 在启动页有会议通知，这时候存起来，不处理"
            )
            pendingMeetingId = meetingId
            pendingIntent = iMeetingCalling
            true
        } else {
            false
        }
    }

    /** Whether the held call was the meeting's (and is dropped). */
    fun clearPendingIfMatches(meetingId: String): Boolean {
        if (TextUtils.equals(pendingMeetingId, meetingId)) {
            clearPending()
            // The held call was taken back: it no longer rings.
            MeetingCallManager.getInstance().onCallingPageClosed()
            return true
        }
        return false
    }

    fun clearPending() {
        pendingIntent = null
        pendingMeetingId = null
    }

    private fun isOnLaunchPage(): Boolean {
        return isLaunchPage(ActivityTracker.getCurrentActivity())
    }

    private fun isLaunchPage(activity: Activity?): Boolean {
        // A null current activity counts as the launch page, so calls arriving before any activity
        // is tracked are held too.
        return activity == null || activity is LaunchPage
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityResumed(activity: Activity?) {
        var intent = pendingIntent
        intent = if (intent != null) {
            // While still on the launch page or while a call is active, the intent stays stored
            // and is retried on the next resume. The held call itself rings meanwhile.
            if (!isLaunchPage(activity) && MeetingCallManager.getInstance().currentRoom == null) intent else null
        } else {
            null
        }
        if (intent != null) {
            Logger.d(tag, "onActivityResumed : 非启动页打开了，前面有响铃页面未弹出，这时候可以弹出来了")
            // Started from the resumed activity and then cleared, so the intent launches only
            // once.
            activity?.startActivity(intent)
            clearPending()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }
}
