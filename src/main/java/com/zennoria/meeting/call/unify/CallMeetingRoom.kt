package com.zennoria.meeting.call.unify

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.galvonex.meeting.common.room.BaseMeetingRoom
import com.galvonex.meeting.common.room.MeetingRoom
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * The room of a call or meeting this app entered; the screen showing it binds to it. Before a next
 * meeting starts, the room quits and its screen closes.
 */
class CallMeetingRoom(roomId: String?) : BaseMeetingRoom(roomId) {
    var activity: Activity? = null
        private set

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun addFinishListener(listener: MeetingRoom.FinishListener) {
        (activity as? FragmentActivity)?.let {
            MeetingViewModel.get(it).exit(false)
            it.finish()
        }
        super.addFinishListener(listener)
    }
}
