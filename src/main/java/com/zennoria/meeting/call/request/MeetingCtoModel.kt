package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting room the server prepared: its id and type (one of the TYPE_ constants).
 */
class MeetingCtoModel(
    var roomId: String? = null,
    var meetingType: Int = 0
) : IProguardKeeper, Serializable {
    companion object {
        const val TYPE_VOICE_CALL = 1
        const val TYPE_VIDEO_CALL = 2
        const val TYPE_VOICE_MEETING = 3
        const val TYPE_LIVE = 4

        @JvmStatic
        fun isSupportType(type: Int): Boolean = type in TYPE_VOICE_CALL..TYPE_LIVE
    }
}
