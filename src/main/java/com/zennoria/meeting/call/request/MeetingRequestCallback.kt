package com.zennoria.meeting.call.request

import com.galvonex.networksdk.network.Response

/**
 * Receives the meeting state a room operation leaves (may be null).
 */
abstract class MeetingRequestCallback : Response.Callback<MeetingStateBean>()
