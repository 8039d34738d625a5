package com.zennoria.meeting.call.unify

import com.zennoria.meeting.call.request.MeetingCtoModel

/**
 * Starts a live meeting.
 */
class LiveMeetingHelper : TypedCallMeetingHelper(MeetingCtoModel.TYPE_LIVE)
