package com.zennoria.meeting.call.unify

import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * Starts a video call with one person.
 */
class VideoCallHelper : TypedCallMeetingHelper(MeetingCtoModel.TYPE_VIDEO_CALL)
