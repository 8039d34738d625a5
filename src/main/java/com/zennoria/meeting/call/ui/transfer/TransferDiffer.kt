/*
 * Reuses AttendeeDiffer and changes only which DiffUtil callback compares old and new
 * MeetingUserStatusModel lists, supplying TransferDiffCallback for that comparison.
 */
package com.zennoria.meeting.call.ui.transfer

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDiffer

class TransferDiffer : AttendeeDiffer() {
    override fun createDiffCallback(
        oldModels: List<MeetingUserStatusModel>,
        newModels: List<MeetingUserStatusModel>
    ): DiffUtil.Callback {
        return TransferDiffCallback(oldModels, newModels)
    }
}
