/*
 * Turns each submitted attendee page into a DiffUtil result against the previously submitted list.
 * It emits that result, with the new list and the more-pages flag, through the helper's subscribe
 * stream, and subclasses supply the item comparison.
 */
package com.zennoria.meeting.call.ui.attendee

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.DiffResultHelper

/**
 * 文件描述：差异化数据对比工具
 */
abstract class AttendeeDiffer : DiffResultHelper<AttendeeDiffer.Entity>() {

    private var users: List<MeetingUserStatusModel> = ArrayList()

    fun submitPage(attendeePageData: AttendeePageData) {
        subscribe {
            val result = DiffUtil.calculateDiff(
                createDiffCallback(users, attendeePageData.meetingUserStatusModels)
            )
            // Replaced only after diffing, so the next page is compared against this one, and the
            // first page is diffed against an empty list.
            users = attendeePageData.meetingUserStatusModels
            it.onNext(Entity(users, result, attendeePageData.hadMore))
            it.onComplete()
        }
    }

    abstract fun createDiffCallback(
        oldUsers: List<MeetingUserStatusModel>,
        newUsers: List<MeetingUserStatusModel>
    ): DiffUtil.Callback

    data class Entity(
        val users: List<MeetingUserStatusModel>, val diffResult: DiffUtil.DiffResult,
        val hadMore: Boolean,
    )
}
