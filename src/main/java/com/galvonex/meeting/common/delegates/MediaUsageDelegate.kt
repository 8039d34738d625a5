/*
 * Reports media as in use whenever the shared MeetingCallManager is not idle.
 */
package com.galvonex.meeting.common.delegates

import com.galvonex.delegate.MediaUsageChecker
import com.galvonex.meeting.common.session.MeetingCallManager

class MediaUsageDelegate : MediaUsageChecker {
    override fun isUsingMedia(): Boolean {
        return !MeetingCallManager.getInstance().isIdle()
    }
}
