package com.zennoria.meeting.call.ui.attendee

import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 文件描述：参会者列表分页数据
 */
data class AttendeePageData(
    val meetingUserStatusModels: List<MeetingUserStatusModel>,
    val hadMore: Boolean,
)
