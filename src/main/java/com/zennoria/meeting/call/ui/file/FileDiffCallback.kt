/*
 * Tells DiffUtil how two snapshots of shared-file models differ. Rows are matched by file id, and
 * a matched row counts as changed only when its status differs. Each changed row gets the same
 * one-key Bundle as its payload.
 */
package com.zennoria.meeting.call.ui.file

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil

class FileDiffCallback(
    oldModels: List<ShareFileCtoModel>,
    newModels: List<ShareFileCtoModel>
) : DiffUtil.Callback() {

    private val oldList = ArrayList<ShareFileCtoModel>()

    private val newList = ArrayList<ShareFileCtoModel>()

    init {
        oldList.addAll(oldModels)
        newList.addAll(newModels)
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        TextUtils.equals(
            oldList[oldItemPosition].id,
            newList[newItemPosition].id
        )

    /**
     * Only status is compared, so a new name or URL list alone triggers no rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].status == newList[newItemPosition].status

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        Bundle().apply {
            putString("PAYLOAD_CONVERT", "")
        }
}
