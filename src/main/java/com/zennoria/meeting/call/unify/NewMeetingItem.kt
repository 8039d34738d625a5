package com.zennoria.meeting.call.unify

import com.galvonex.meeting.common.list.AbsMeetingItem
import com.zennoria.meeting.call.request.RoomModel

/**
 * A room of today's list as a tip entry.
 */
class NewMeetingItem(val room: RoomModel) : AbsMeetingItem()
