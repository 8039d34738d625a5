package com.galvonex.todonoticenew.center

import android.content.Context
import android.view.View

import com.melvenix.android.util.DisplayUtils
import com.galvonex.biz.todo.R
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.todonoticenew.category.CategoryItem

/**
 * 通知中心切换应用布局
 */
class TodoNotifyCenterAppAdapter(context: Context, appInfos: MutableList<CategoryItem>) :
    CommonPayloadsAdapter<CategoryItem>(
        context,
        R.layout.todo_item_app,
        appInfos
    ) {

    //计算Item宽度
    private val itemWidth: Int by lazy {
        (DisplayUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.todo_tag_app_list_space)) / 4
    }

    /**
     * Unselects whichever row is currently selected, then selects the row at position.
     */
    fun selectItem(position: Int) {
        // indexOfFirst gives -1 when no row is selected, and the range check below then skips it.
        val oldSelectItemIndex = datas.indexOfFirst { it.isSelect }
        if (oldSelectItemIndex in datas.indices) {
            datas[oldSelectItemIndex].isSelect = false
            notifyItemChanged(oldSelectItemIndex, "")
        }
        // getOrNull leaves the data unchanged when position is outside datas.
        datas.getOrNull(position)?.isSelect = true
        notifyItemChanged(position, "")
    }

    /**
     * Full bind: applies the selection style and also sets the label from tagName.
     */
    override fun convert(holder: ViewHolder, appInfo: CategoryItem, position: Int) {
        appInfo.apply {
            if (isSelect) {
                //默认选中背景
                holder.setTextColorRes(R.id.todo_item_app_tv, R.color.theme_fc18)
                    .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_selected_bg)
            } else {
                holder.setTextColorRes(R.id.todo_item_app_tv, R.color.fc1)
                    .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_bg)
            }
            holder.setText(R.id.todo_item_app_tv, tagName)
        }
    }

    /**
     * Payload bind: only reapplies the colour and background for isSelect, keeping the label set
     * by the full bind; the contents of payloads are not read.
     */
    override fun convert(
        holder: ViewHolder,
        appInfo: CategoryItem,
        position: Int,
        payloads: MutableList<Any>?
    ) {
        appInfo.apply {
            if (isSelect) {
                //默认选中背景
                holder.setTextColorRes(R.id.todo_item_app_tv, R.color.theme_fc18)
                    .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_selected_bg)
            } else {
                holder.setTextColorRes(R.id.todo_item_app_tv, R.color.fc1)
                    .setBackgroundRes(R.id.todo_item_app_tv, R.drawable.todo_tag_bg)
            }
        }
    }

    /**
     * The width is worked out lazily on the first holder and reused after that. For example, a
     * 1080 px screen with 40 px spacing gives (1080 - 40) / 4 = 260 px.
     */
    override fun onViewHolderCreated(holder: ViewHolder?, itemView: View) {
        super.onViewHolderCreated(holder, itemView)
        val layoutParams = itemView.layoutParams
        layoutParams.width = itemWidth
        itemView.layoutParams = layoutParams
    }

}
