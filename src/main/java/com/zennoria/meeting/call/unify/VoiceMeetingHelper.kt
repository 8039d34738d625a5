package com.zennoria.meeting.call.unify

import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * Starts a voice meeting.
 */
class VoiceMeetingHelper : TypedCallMeetingHelper(MeetingCtoModel.TYPE_VOICE_MEETING)
