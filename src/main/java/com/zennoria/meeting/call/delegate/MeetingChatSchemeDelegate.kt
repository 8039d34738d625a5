/*
 * Starts calls and meetings from a chat, given the chat's group and user id. The URI host picks
 * the path: "callmeetingapp" starts a typed call or shows a dialog, "liveapp" starts a live
 * meeting, and "voicemeetingapp" starts a voice meeting. A missing or unknown host returns false
 * so other delegates can handle the URI.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.galvonex.delegate.IChatSchemeDelegate
import com.zennoria.meeting.call.CallDialogFragment
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.unify.LiveMeetingHelper
import com.zennoria.meeting.call.unify.TypedCallMeetingHelper
import com.zennoria.meeting.call.unify.VoiceMeetingHelper

class MeetingChatSchemeDelegate : IChatSchemeDelegate {
    override fun parseChatScheme(fragmentActivity: FragmentActivity, uri: Uri, group: Group?, userId: String?): Boolean {
        val host = uri.host ?: return false
        when (host) {
            CALL_MEETING -> {
                // Unlike CallMeetingNormalSchemeDelegate, a non-numeric type such as "abc" becomes
                // null here and takes the dialog path instead of defaulting to 1.
                val type = uri.getQueryParameter("type")?.toIntOrNull()
                if (type != null) {
                    // A numeric type that MeetingCtoModel does not support returns false instead
                    // of falling back to the dialog.
                    if (MeetingCtoModel.isSupportType(type)) {
                        TypedCallMeetingHelper(type).startFromChat(fragmentActivity, group, userId)
                        return true
                    }
                    return false
                } else {
                    // With no usable type, the choice is left to CallDialogFragment, which gets
                    // the same group and user id.
                    CallDialogFragment.newInstance(group, userId)
                        .show(
                            fragmentActivity.supportFragmentManager,
                            CallDialogFragment.TAG
                        )
                    return true
                }
            }
            LIVE_MEETING -> {
                LiveMeetingHelper().startFromChat(fragmentActivity, group, userId)
                return true
            }
            AUDIO_MEETING -> {
                VoiceMeetingHelper().startFromChat(fragmentActivity, group, userId)
                return true
            }
            else -> return false
        }
    }

    /**
     * Public host names, also used as the unified target of the deprecated hosts in
     * CallMeetingNormalSchemeDelegate.
     */
    companion object {
        const val CALL_MEETING = "callmeetingapp"
        const val LIVE_MEETING = "liveapp"
        const val AUDIO_MEETING = "voicemeetingapp"
    }
}
