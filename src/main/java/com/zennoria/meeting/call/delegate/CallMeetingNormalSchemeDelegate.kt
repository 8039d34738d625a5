/*
 * Handles the older "callMeeting" and "createCallMeeting" URI hosts. It reads a numeric meeting
 * type from the query, then either joins an existing meeting by its "id" or starts a new typed
 * meeting from the URI. Any other host returns false so other delegates can try it.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.unify.CallMeetingJoinHelper
import com.zennoria.meeting.call.unify.TypedCallMeetingHelper

class CallMeetingNormalSchemeDelegate : INormalSchemeDelegate {
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        // A missing "type" gives 1, and a non-numeric one such as "abc" also gives 1 after
        // printing the stack trace; "3" gives 3.
        var type = uri.getQueryParameter("type")?.let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                1
            }
        } ?: 1
        val host = uri.host
        when (host) {
            CALL_MEETING -> {
                // The "id" query value is passed on even when it is missing (null), and the join
                // is marked as coming from a message.
                CallMeetingJoinHelper(type).join(fragmentActivity, uri.getQueryParameter("id"), IJoinMeeting.FromType.MSG)
            }
            CREATE_CALL_MEETING -> {
                TypedCallMeetingHelper(type).startFromUri(fragmentActivity, uri)
            }
            else -> return false
        }
        return true
    }

    /**
     * Both hosts are deprecated in favour of the "callmeetingapp" host, which
     * MeetingChatSchemeDelegate handles.
     */
    private companion object {
        @Deprecated("统一为callmeetingapp")
        private const val CALL_MEETING = "callMeeting"
        @Deprecated("统一为callmeetingapp")
        private const val CREATE_CALL_MEETING = "createCallMeeting"
    }
}
