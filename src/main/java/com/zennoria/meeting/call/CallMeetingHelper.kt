/*
 * Answers meeting feature questions for the rest of the call module and hands out fresh helper
 * objects for starting calls and meetings. The allow checks read disabled feature names from
 * FeatureConfig, while the subtitle check reads an integer from ConfigPrefs. The feature code
 * getters build on the allow checks, so the result depends only on whether that feature name is
 * disabled. The SDK manager is shared and set up once, and the user id resolver picks the id used
 * when calling a person.
 */
package com.zennoria.meeting.call

import com.melvenix.android.data.prefs.ConfigPrefs
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.app.AppContext
import com.galvonex.config.FeatureConfig
import com.zennoria.meeting.call.unify.LiveMeetingHelper
import com.zennoria.meeting.call.unify.VoiceCallHelper
import com.zennoria.meeting.call.unify.VoiceMeetingHelper
import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager

object CallMeetingHelper {
    /**
     * Built on first read: getInstance() is followed by init with the application context, so
     * every later read gets the same initialized manager without calling init again.
     */
    val meetingSdkManager: MeetingSdkManager by lazy {
        MeetingSdkManager.getInstance().also {
            it.init(AppContext.getContext())
        }
    }

    fun isLiveMeetingNoticeAllowed(): Boolean {
        return !FeatureConfig.disabledFeatures.contains("liveMeetingNotice")
    }

    fun newVoiceCallHelper(): VoiceMeetingHelper {
        return VoiceMeetingHelper()
    }

    fun newLiveCallHelper(): LiveMeetingHelper {
        return LiveMeetingHelper()
    }

    fun newMeetingCallHelper(): VoiceCallHelper {
        return VoiceCallHelper()
    }

    fun isLiveMeetingAllowed(): Boolean {
        return !FeatureConfig.disabledFeatures.contains("liveMeeting")
    }

    fun isAudioMeetingAllowed(): Boolean {
        return !FeatureConfig.disabledFeatures.contains("audioMeeting")
    }

    fun isVideoMeetingAllowed(): Boolean {
        return !FeatureConfig.disabledFeatures.contains("videoMeeting")
    }

    fun isMeetingSubtitlesEnabled(): Boolean {
        val config = ConfigPrefs.getInstance()
        // Only a stored value of exactly 1 turns subtitles on; 0, 2 or any other number counts as
        // off.
        return config.getInt("meetingSubtitles") == 1
    }

    fun getLiveFeatureCode(): Int {
        // A disabled "liveMeeting" yields 0 and an allowed one yields 2; the audio and video
        // getters below follow the same rule.
        return if (isLiveMeetingAllowed()) 2 else 0
    }

    fun getAudioFeatureCode(): Int {
        return if (isAudioMeetingAllowed()) 2 else 0
    }

    fun getVideoFeatureCode(): Int {
        return if (isVideoMeetingAllowed()) 2 else 0
    }

    fun resolveCallUserId(withoutEid: PersonDetail?): String? {
        // Picks the first usable id: wbUserId if non-empty, else userId if non-empty, else id as
        // is. For example, wbUserId "" and userId "u1" give "u1". A null person gives null, and id
        // is returned even when it is empty.
        return withoutEid?.wbUserId?.takeIf { it.isNotEmpty() }
            ?: withoutEid?.userId?.takeIf { it.isNotEmpty() }
            ?: withoutEid?.id
    }
}
