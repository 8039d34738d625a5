package com.zennoria.meeting.call.request

import com.galvonex.networksdk.network.Response

/**
 * Receives a prepared meeting room.
 */
abstract class MeetingCallback : Response.Callback<MeetingCtoModel>()
