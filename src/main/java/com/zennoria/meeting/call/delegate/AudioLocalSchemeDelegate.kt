/*
 * Handles the local scheme host "createvoicemeeting" by starting a voice meeting from the scheme's
 * JSON parameters; any other host returns false so it can be handled elsewhere.
 */
package com.zennoria.meeting.call.delegate

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.ILocalSchemeDelegate
import com.zennoria.meeting.call.unify.VoiceMeetingHelper
import org.json.JSONObject

class AudioLocalSchemeDelegate : ILocalSchemeDelegate {
    override fun parseLocalScheme(activity: Activity, host: String, jsonObject: JSONObject): Boolean {
        if (TextUtils.equals(host, "createvoicemeeting")) {
            // The cast needs the caller's activity to be a FragmentActivity, or it throws
            // ClassCastException.
            VoiceMeetingHelper().startFromJson(activity as FragmentActivity, jsonObject)
            return true
        }

        return false
    }
}
