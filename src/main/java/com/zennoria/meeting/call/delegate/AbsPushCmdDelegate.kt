/*
 * Routes push commands so that both entry points share one check. A direct push converts its
 * JSONObject back to a string first, and a full push passes its string straight through. Only the
 * "LiveMsg" type is sent on to MeetingPushHelper and reported as handled; any other type returns
 * false.
 */
package com.zennoria.meeting.call.delegate

import android.text.TextUtils
import com.galvonex.delegate.IDirectPushCmdDelegate
import com.galvonex.delegate.IFullPushCmdDelegate
import com.zennoria.meeting.call.helper.MeetingPushHelper
import org.json.JSONObject

abstract class AbsPushCmdDelegate : IDirectPushCmdDelegate, IFullPushCmdDelegate {
    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean {
        return parse(type, jsonObject.toString())
    }

    override fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean {
        return parse(type, jsonObjectStr)
    }

    private fun parse(type: String, jsonObjectStr: String): Boolean {
        when {
            // Returning true tells the caller this push was taken; any type other than "LiveMsg"
            // falls through to false.
            TextUtils.equals(type, "LiveMsg") -> {
                MeetingPushHelper.getInstance().parsePush(jsonObjectStr)
                return true
            }
        }

        return false
    }
}
