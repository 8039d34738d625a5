/*
 * Adds a video call action to a user's profile. The action is only enabled while video meetings
 * are not disabled, and its label comes from a string resource. A click starts a VideoCallHelper
 * call to the person's resolved user id.
 */
package com.zennoria.meeting.call.delegate

import androidx.fragment.app.FragmentActivity
import com.melvenix.android.util.ResourceUtils
import com.galvonex.delegate.UserInfoActionDelegate
import com.galvonex.delegate.UserInfoActionParams
import com.zennoria.meeting.call.CallMeetingHelper
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.unify.VideoCallHelper

class VideoCallUserInfoDelegate : UserInfoActionDelegate {
    override fun isActionEnabled(userInfoActionParams: UserInfoActionParams): Boolean {
        return CallMeetingHelper.isVideoMeetingAllowed()
    }

    override fun getActionName(userInfoActionParams: UserInfoActionParams): String {
        return ResourceUtils.getString(R.string.contact_xtuserinfo_bottom_video_call)
    }

    override fun onActionClick(fragmentActivity: FragmentActivity, userInfoActionParams: UserInfoActionParams) {
        // The first argument is null here, and the resolved id may also be null if the profile has
        // no person details.
        VideoCallHelper().start(fragmentActivity, null, CallMeetingHelper.resolveCallUserId(userInfoActionParams.personDetail))
    }
}
