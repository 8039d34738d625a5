/*
 * ItemTouchHelper callback that allows dragging in all four directions and no swiping, and passes
 * each move and each drag end to the AppTouchHelper it wraps. Long-press dragging is turned off
 * here, so a drag begins only when a caller starts it explicitly.
 */
package com.galvonex.newappcenter.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class AppItemTouchHelperCallback (
    private val appTouchHelper: AppTouchHelper
) : ItemTouchHelper.Callback() {
    /**
     * 返回可以滑动的方向
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.UP or
                ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
        // 0 turns swiping off in every direction, so onSwiped has nothing to handle.
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags) // 运用辅助方法返回方向
    }

    /*
   当移动的时候回调
   */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returns the helper's own answer: true only when it accepted moving the item from the
        // dragged position to the target's.
        return if (appTouchHelper.move(viewHolder.adapterPosition, target.adapterPosition)) {
            true
        } else {
            false
        }
    }


    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Runs when the drag and its settle animation end; super resets the view first, then the
        // helper is told the drag has finished.
        super.clearView(recyclerView, viewHolder)
        appTouchHelper.onDragEnd()
    }

    /**
     * 当侧滑的时候回调
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * 是否可以拖动
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    /**
     * 是否可以侧滑
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }
}
