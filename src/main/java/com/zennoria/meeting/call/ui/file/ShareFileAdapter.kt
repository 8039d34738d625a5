/*
 * Diffs each newly supplied share-file list against the last one and emits the list together with
 * its DiffUtil result as one Entity, then completes.
 */
package com.zennoria.meeting.call.ui.file

import androidx.recyclerview.widget.DiffUtil
import com.zennoria.meeting.call.ui.main.DiffResultHelper

class ShareFileAdapter : DiffResultHelper<ShareFileAdapter.Entity>() {

    private var oldModels = mutableListOf<ShareFileCtoModel>()

    fun updateFiles(newModels: MutableList<ShareFileCtoModel>) {
        subscribe { emitter ->
            val result = DiffUtil.calculateDiff(
                FileDiffCallback(
                    oldModels,
                    newModels
                )
            )
            // The next call diffs against this list, so the first call diffs against an empty list
            // and every item shows up as an insert.
            oldModels = newModels
            emitter.onNext(
                Entity(
                    newModels,
                    result
                )
            )
            emitter.onComplete()
        }
    }

    data class Entity(
        val shareFileCtoModels: List<ShareFileCtoModel>,
        val diffResult: DiffUtil.DiffResult
    )
}
