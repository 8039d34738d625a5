package com.zennoria.meeting.call.unify

import android.app.Activity
import com.galvonex.meeting.common.room.BaseMeetingRoom

/**
 * The room of a call or meeting this app entered; the screen showing it binds to it.
 */
class CallMeetingRoom(roomId: String?) : BaseMeetingRoom(roomId) {
    var activity: Activity? = null
        private set

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }
}
