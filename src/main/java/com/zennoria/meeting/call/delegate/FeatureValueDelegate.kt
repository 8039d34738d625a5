/*
 * Answers feature value lookups for the keys "live", "audio" and "video" with the matching code
 * from CallMeetingHelper (2 if allowed, 0 if disabled). Any other key, including one with
 * different letter case, gives null.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.delegate.FeatureValueDelegate as IFeatureValueDelegate
import com.zennoria.meeting.call.CallMeetingHelper

class FeatureValueDelegate : IFeatureValueDelegate {
    override fun getFeatureValue(key: String): Any? =
        when (key) {
            "live" -> CallMeetingHelper.getLiveFeatureCode()
            "audio" -> CallMeetingHelper.getAudioFeatureCode()
            "video" -> CallMeetingHelper.getVideoFeatureCode()
            else -> null
        }
}
