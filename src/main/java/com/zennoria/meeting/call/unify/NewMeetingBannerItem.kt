package com.zennoria.meeting.call.unify

import androidx.fragment.app.FragmentActivity
import com.galvonex.meeting.common.banner.IMeetingBanner
import com.galvonex.meeting.common.join.IJoinMeeting
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.RoomModel
import com.zennoria.meeting.call.ui.MeetingActivity

/**
 * The banner for a room of today's list: it shows the room's title; a tap returns to its meeting
 * when it is the one running here, else joins the room.
 */
class NewMeetingBannerItem(val room: RoomModel) : IMeetingBanner() {
    override fun getContent(): String = room.title ?: ""

    override fun onClick(activity: FragmentActivity) {
        if (room.roomId == MeetingManager.getInstance().roomId) MeetingActivity.resume(activity)
        else CallMeetingJoinHelper(0).join(activity, room.roomId, IJoinMeeting.FromType.MSG)
    }
}
