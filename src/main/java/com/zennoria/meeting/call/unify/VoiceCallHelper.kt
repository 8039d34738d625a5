package com.zennoria.meeting.call.unify

import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * Starts a voice call with one person.
 */
class VoiceCallHelper : TypedCallMeetingHelper(MeetingCtoModel.TYPE_VOICE_CALL)
