package com.zennoria.meeting.call.delegate

import android.content.Context
import com.galvonex.delegate.UserLogoutDelegate as IUserLogoutDelegate
import com.galvonex.meeting.common.session.MeetingCallManager

/**
 * A logout leaves the meeting in progress, as a next meeting does: the room quits and its screen
 * closes.
 */
class UserLogoutDelegate : IUserLogoutDelegate {
    override fun parseUserLogout(context: Context) {
        MeetingCallManager.getInstance().currentRoom?.addFinishListener {}
    }
}
