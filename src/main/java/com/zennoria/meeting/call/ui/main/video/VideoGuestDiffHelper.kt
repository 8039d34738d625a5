/*
 * Computes RecyclerView diffs for the video guest list: each submitList call diffs the previously
 * submitted list against the new one inside a subscribe block from DiffResultHelper. It then
 * stores the new list as the baseline for the next call, emits the list and its DiffResult
 * together as one Entity, and completes. Consumers apply the two as a pair.
 */
package com.zennoria.meeting.call.ui.main.video

import androidx.recyclerview.widget.DiffUtil
import com.galvonex.log.Logger
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.DiffResultHelper

/**
 * Diff计算结果
 */
class VideoGuestDiffHelper : DiffResultHelper<VideoGuestDiffHelper.Entity>() {

    private val TAG = "VideoGuestDiffResultHelper"

    @Suppress("MemberVisibilityCanBePrivate")
    private var finalList: List<MeetingUserStatusModel> = arrayListOf()

    fun submitList(meetingUserStatusModels: List<MeetingUserStatusModel>) {
        subscribe { emitter ->
            val startTime = System.currentTimeMillis()
            Logger.d(TAG, " ")
            Logger.d(TAG, "----------开始计算----------")
            Logger.d(TAG, "线程名=${Thread.currentThread().name}")
            Logger.d(TAG, "总个数=${meetingUserStatusModels.size}")
            // The diff must run against the old baseline before finalList is replaced; swapping
            // the two steps would compare the new list with itself and report no changes.
            val diffResult = DiffUtil.calculateDiff(GuestDiffCallback(finalList, meetingUserStatusModels))
            finalList = meetingUserStatusModels
            val costTime = System.currentTimeMillis() - startTime
            Logger.d(TAG, "算出DiffResult所需时间=${costTime}ms")
            Logger.d(TAG, "----------计算结束----------")
            Logger.d(TAG, " ")
            emitter.onNext(Entity(finalList, diffResult))
            Logger.f("callMeeting","Video update list,size = ${finalList.size},take ${costTime}ms")
            emitter.onComplete()
        }
    }

    /**
     * Carries the list and the diff computed for it, so the consumer can swap its data and
     * dispatch matching notifications in one step.
     */
    data class Entity(val meetingUserStatusModels: List<MeetingUserStatusModel>, val diffResult: DiffUtil.DiffResult)

}
