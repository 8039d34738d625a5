/*
 * Adds a voice call action to a user's profile. The action is only enabled while audio meetings
 * are allowed, and its label comes from a string resource. A click starts a call to the person's
 * resolved user id.
 */
package com.zennoria.meeting.call.delegate

import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.galvonex.delegate.UserInfoActionDelegate
import com.galvonex.delegate.UserInfoActionParams
import com.zennoria.meeting.call.CallMeetingHelper
import com.zennoria.meeting.call.R

class VoiceCallUserInfoDelegate : UserInfoActionDelegate {
    override fun isActionEnabled(userInfoActionParams: UserInfoActionParams): Boolean {
        return CallMeetingHelper.isAudioMeetingAllowed()
    }

    override fun getActionName(userInfoActionParams: UserInfoActionParams): String {
        return ResourceUtils.getString(R.string.contact_xtuserinfo_bottom_voice_call)
    }

    override fun onActionClick(fragmentActivity: FragmentActivity, userInfoActionParams: UserInfoActionParams) {
        // newMeetingCallHelper() returns a VoiceCallHelper, and the call gets a null first
        // argument and the id chosen by resolveCallUserId.
        CallMeetingHelper.newMeetingCallHelper()
            .start(fragmentActivity, null, CallMeetingHelper.resolveCallUserId(userInfoActionParams.personDetail))
    }
}
