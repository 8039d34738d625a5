/*
 * Compares two category lists for DiffUtil: rows match by tagId, and a matched row counts as
 * unchanged when its selection flag is equal.
 */
package com.galvonex.todonoticenew.center

import android.text.TextUtils

import androidx.recyclerview.widget.DiffUtil

import com.galvonex.todonoticenew.category.CategoryItem

/**
 * 通知中心切换应用差分
 */
class NotifyCenterAppDiffCallback(
    oldTags: List<CategoryItem>,
    newTags: List<CategoryItem>,
) : DiffUtil.Callback() {
    private val oldTagList: List<CategoryItem> = oldTags
    private val newTagList: List<CategoryItem> = newTags

    override fun getOldListSize(): Int = oldTagList.size

    override fun getNewListSize(): Int = newTagList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        TextUtils.equals(
            oldTagList[oldItemPosition].tagId,
            newTagList[newItemPosition].tagId
        )

    /**
     * Only isSelect is compared, so a row whose name changes but keeps its id and selection is
     * reported as unchanged.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldTagList[oldItemPosition].isSelect == newTagList[newItemPosition].isSelect

    /**
     * Any non-null payload marks the change as partial, so RecyclerView passes it to the payload
     * bind instead of doing a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return ""
    }
}
