package com.zennoria.meeting.call.request

import com.galvonex.networksdk.network.Response

/**
 * Receives the meeting state a room operation leaves (may be null); onTransferDone runs once the
 * server has carried the operation out.
 */
abstract class MeetingRequestCallback : Response.Callback<MeetingStateBean>() {
    override fun onSuccess(result: MeetingStateBean?) {
        onTransferDone()
    }

    open fun onStart() {
    }

    open fun onTransferDone() {
    }
}
