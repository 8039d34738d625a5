/*
 * Handles normal scheme URIs for creating voice meetings and live meetings. Each of these two
 * hosts starts its helper from the full URI. Older voice and live hosts are still claimed, but
 * they only show a "not supported" toast for audio or live. Hosts matching none of the constants
 * return false.
 */
package com.zennoria.meeting.call.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.util.ToastHelper as ToastUtils
import com.galvonex.app.AppContext
import com.galvonex.delegate.INormalSchemeDelegate
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.unify.LiveMeetingHelper
import com.zennoria.meeting.call.unify.VoiceMeetingHelper

class MeetingNormalSchemeDelegate : INormalSchemeDelegate {
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        val host = uri.host
        when (host) {
            CREATE_VOICE_MEETING -> {
                VoiceMeetingHelper().startFromUri(fragmentActivity, uri)
            }
            CREATE_LIVE -> {
                LiveMeetingHelper().startFromUri(fragmentActivity, uri)
            }
            // Deprecated hosts still return true, so the URI counts as handled and no other
            // delegate sees it.
            DEPRECATED_VOICE, DEPRECATED_JOIN_VOICE -> {
                // The message is built by putting the audio title into the not-supported text; the
                // live branch below does the same with the live title.
                ToastUtils.showToast(AppContext.getContext(), ResourceUtils.getFormattedString(R.string.meeting_toast_not_support, R.string.meeting_title_audio))
            }
            DEPRECATED_LIVE -> {
                ToastUtils.showToast(AppContext.getContext(), ResourceUtils.getFormattedString(R.string.meeting_toast_not_support, R.string.meeting_title_live))
            }
            else -> return false
        }
        return true
    }

    /**
     * Hosts are compared with exact case, so "createLive" and "createvoicemeeting" must match
     * these spellings exactly.
     */
    companion object {
        const val CREATE_VOICE_MEETING = "createvoicemeeting"
        const val DEPRECATED_VOICE = "voiceMeeting"
        const val DEPRECATED_JOIN_VOICE = "joinvoicemeeting"
        const val DEPRECATED_LIVE = "live"
        const val CREATE_LIVE = "createLive"
    }
}
