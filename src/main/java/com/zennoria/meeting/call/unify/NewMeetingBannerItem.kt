package com.zennoria.meeting.call.unify

import com.galvonex.meeting.common.banner.IMeetingBanner
import com.zennoria.meeting.call.request.RoomModel

/**
 * The banner for a room of today's list: it shows the room's title.
 */
class NewMeetingBannerItem(val room: RoomModel) : IMeetingBanner() {
    override fun getContent(): String = room.title ?: ""
}
