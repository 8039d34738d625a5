/*
 * Provides the online list's `DiffUtil` callback to `AttendeeDiffer`, which
 * `OnlineAttendeeFragment` feeds with pages.
 */
package com.zennoria.meeting.call.ui.attendee.online

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDiffer

class OnlineDiffHelper : AttendeeDiffer() {
    override fun createDiffCallback(
        oldModels: List<MeetingUserStatusModel>,
        newModels: List<MeetingUserStatusModel>
    ): DiffUtil.Callback {
        // Compares the previous and new snapshot lists in the order they are given.
        return OnlineDiffCallback(oldModels, newModels)
    }
}
