/*
 * Starts a voice meeting for the "createvoicemeeting" host and reports back through the caller's
 * SchemeCallback once the helper finishes. Any other host returns false and leaves the callback
 * unused.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.CallbackSchemeDelegate as ICallbackSchemeDelegate
import com.zennoria.meeting.call.CallMeetingHelper

class CallbackSchemeDelegate : ICallbackSchemeDelegate {
    override fun parseCallbackNormalScheme(
        fragmentActivity: FragmentActivity,
        uri: Uri,
        iCallback: ICallbackSchemeDelegate.SchemeCallback
    ): Boolean {
        if (TextUtils.equals(uri.host, "createvoicemeeting")) {
            // The complete listener is set before startFromUri runs, so a completion during start
            // is still reported to the callback.
            CallMeetingHelper.newVoiceCallHelper().also {
                it.setOnCompleteListener { reportCallbackResult(iCallback) }
            }.startFromUri(fragmentActivity, uri)
            return true
        }
        return false
    }

    private fun reportCallbackResult(callback: ICallbackSchemeDelegate.SchemeCallback) {
        // Sends a freshly constructed bean with no fields set here, so the callback only learns
        // that the flow completed.
        callback.onSchemeCallback(ICallbackSchemeDelegate.SchemeCallbackBean())
    }
}
