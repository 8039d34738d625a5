/*
 * Builds the flat row list for the voice-meeting participant view from a MeetingUserList and
 * computes a DiffUtil result against the rows submitted before. submitUsers does its work inside
 * subscribe, which supplies an emitter, and each call emits one AudioDiffResult and then
 * completes. Rows go in this order: con-mike users or a placeholder, an optional divider, hand-up
 * users, then guests, with users capped at 500 and a trailing more-guests row. currentItems is the
 * state shared between calls, and each new list replaces it right after diffing.
 */
package com.zennoria.meeting.call.ui.main.audio

import androidx.recyclerview.widget.DiffUtil
import com.galvonex.log.Logger
import com.zennoria.meeting.call.helper.MeetingUserHelper.MeetingUserList
import com.zennoria.meeting.call.ui.main.DiffResultHelper
import com.zennoria.meeting.call.ui.main.audio.data.AudioAdapterModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioStubModel

/**
 * Description：语音会议DiffUtil计算帮助类
 */
class AudioDiffResultHelper : DiffResultHelper<AudioDiffResultHelper.AudioDiffResult>() {

    private val TAG = "AudioDiffResultHelper"

    /**
     * Rows from the last submitUsers call, used as the old list of the next diff; it starts empty,
     * so the first diff reports every row as inserted.
     */
    private var currentItems: List<AudioAdapterModel> = mutableListOf()

    /**
     * Holds the new rows together with the diff computed against the old rows, so a consumer can
     * swap its data and dispatch the updates from one value.
     */
    data class AudioDiffResult(
        private val adapterModels: List<AudioAdapterModel>,
        private val diffResult: DiffUtil.DiffResult
    ) {
        fun getDiffResult() = diffResult

        fun getAdapterModels() = adapterModels

        override fun toString(): String {
            return "Entity(iAudioAdapterModels=$adapterModels, diffResult=$diffResult)"
        }
    }


    fun submitUsers(userModel: MeetingUserList) {
        subscribe { emitter ->
            val startTime = System.currentTimeMillis()
            Logger.d(TAG, " ")
            Logger.d(TAG, "----------开始计算----------")
            Logger.d(TAG, "线程名=${Thread.currentThread().name}")
            Logger.d(TAG, "总个数=${userModel.size()}")
            //顺序：连麦用户、分割线、举手用户、嘉宾
            val newList = mutableListOf<AudioAdapterModel>()
            //连麦用户，为空时添加占位
            if (userModel.conMikeUsers.isEmpty()) {
                newList.add(AudioStubModel.createNoConMike())
            } else {
                newList.addAll(userModel.conMikeUsers)
            }
            //有举手用户或嘉宾时显示分割线
            if (userModel.handUpUsers.isEmpty()) {
                if (userModel.guestUsers.isNotEmpty()) {
                    newList.add(AudioStubModel.createDivider())
                }
            } else {
                newList.add(AudioStubModel.createDivider())
            }
            //超出500个只显示前500个
            val size = userModel.size()
            if (size > 500) {
                val selfAndSpeaking = userModel.conMikeUsers.size + userModel.handUpUsers.size
                // Con-mike and hand-up users are kept first and guests fill the rest; with 10
                // con-mike and 20 hand-up users, 500 - 30 = 470 guests are taken. Stub rows such
                // as the placeholder and the divider do not count toward 500.
                if (selfAndSpeaking < 500) {
                    newList.addAll(userModel.handUpUsers)
                    newList.addAll(userModel.guestUsers.subList(0, 500 - selfAndSpeaking))
                } else {
                    // When con-mike and hand-up users together reach 500, no guests are added and
                    // hand-up users are cut so that they and the con-mike users total 500.
                    newList.addAll(
                        userModel.handUpUsers.subList(0, 500 - userModel.conMikeUsers.size)
                    )
                }
                //添加更多嘉宾的提示
                newList.add(AudioStubModel.createMoreGuest())
            } else {
                //全部添加
                newList.addAll(userModel.handUpUsers)
                newList.addAll(userModel.guestUsers)
            }
            val endTime1 = System.currentTimeMillis()
            Logger.d(TAG, "根据个数限制叠加List耗时" + (endTime1 - startTime) + "ms")
            //生成diff
            val diffResult = DiffUtil.calculateDiff(
                AudioDiffCallback(currentItems, newList)
            )
            // This has to follow calculateDiff, because the callback needs the old list; the
            // assignment then makes newList the baseline for the next call.
            currentItems = newList
            val endTime2 = System.currentTimeMillis()
            val take = endTime2 - startTime
            Logger.d(TAG, "算出DiffResult所需时间=${take}ms")
            Logger.d(TAG, "----------计算结束----------")
            Logger.d(TAG, " ")
            emitter.onNext(
                AudioDiffResult(
                    currentItems,
                    diffResult
                )
            )
            Logger.log("callMeeting", "Audio update list,size = ${userModel.size()},take ${take}ms")
            emitter.onComplete()
        }
    }


}
