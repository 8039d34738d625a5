/*
 * Gives AttendeeDiffer the offline list's rules for comparing an old page of members with a new
 * one, by way of OfflineDiffCallback.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDiffer

/** Diffs pages of the offline list with [OfflineDiffCallback]. */
class OfflineDiffHelper : AttendeeDiffer() {
    /**
     * Called by AttendeeDiffer with the list before and the list after for each page it diffs.
     */
    override fun createDiffCallback(
        oldUsers: List<MeetingUserStatusModel>,
        newUsers: List<MeetingUserStatusModel>
    ): DiffUtil.Callback = OfflineDiffCallback(oldUsers, newUsers)
}
