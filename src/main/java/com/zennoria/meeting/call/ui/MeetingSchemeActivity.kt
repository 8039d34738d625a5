package com.zennoria.meeting.call.ui

import android.os.Bundle
import com.galvonex.meeting.common.join.IJoinMeeting
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.zennoria.meeting.call.databinding.ActMeetingSchemeBinding
import com.zennoria.meeting.call.unify.CallMeetingJoinHelper

/**
 * The page of the "/meeting/page/scheme" route, which a meeting link (extras "roomId" and "type")
 * opens: the room is joined through CallMeetingJoinHelper, and the page closes once the meeting's
 * screen covers it, or when the join fails.
 */
class MeetingSchemeActivity : MelveNixFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActMeetingSchemeBinding.inflate(layoutInflater).root)
        val roomId = intent.getStringExtra("roomId")
        if (roomId == null) {
            finish()
            return
        }
        val type = intent.getStringExtra("type")?.toIntOrNull() ?: 1
        CallMeetingJoinHelper(type) { finish() }.join(this, roomId, IJoinMeeting.FromType.MSG)
    }

    override fun onStop() {
        super.onStop()
        finish()
    }
}
