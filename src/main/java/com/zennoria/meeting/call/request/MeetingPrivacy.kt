package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A live meeting's settings: privacy (0 open to all, 3 only to linked groups), whether it may be
 * forwarded and whether linked members are shown (null or non-zero counts as on).
 */
class MeetingPrivacy(
    var privacy: Int = 0,
    var forward: Int? = null,
    var displayConnect: Int? = null
) : IProguardKeeper, Serializable {
    fun isOpen(): Boolean = privacy == 0
}
