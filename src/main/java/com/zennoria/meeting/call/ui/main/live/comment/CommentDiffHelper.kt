package com.zennoria.meeting.call.ui.main.live.comment

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.ui.main.DiffResultHelper

/**
 * Diffs each new comment list against the one before, off the main thread, and hands the list with
 * its diff to the listener on the main thread.
 */
class CommentDiffHelper : DiffResultHelper<CommentDiffHelper.Update>() {

    private var currentItems: List<CommentCtoModel> = emptyList()

    /** The new list and its diff against the list before; the adapter takes both together. */
    class Update(private val list: List<CommentCtoModel>, private val diffResult: DiffUtil.DiffResult) {
        fun getList() = list
        fun getDiffResult() = diffResult
    }

    fun setOnDiffListener(listener: (Update) -> Unit) = setOnDiffResultListener(listener)

    fun submit(comments: List<CommentCtoModel>) {
        val newList = ArrayList(comments)
        subscribe { emitter ->
            val oldList = currentItems
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = oldList.size
                override fun getNewListSize() = newList.size
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    oldList[oldItemPosition] === newList[newItemPosition]
                        || oldList[oldItemPosition].id != null && oldList[oldItemPosition].id == newList[newItemPosition].id

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    oldList[oldItemPosition].msg == newList[newItemPosition].msg
            })
            currentItems = newList
            emitter.onNext(Update(newList, diffResult))
            emitter.onComplete()
        }
    }
}
