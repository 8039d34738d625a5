/*
 * Caps the list's measured height at the space needed for maxCount items, taking the first child's
 * height plus its margins as the size of every item.
 */
package com.galvonex.web.miniapp.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 设置最多显示多少条信息的layoutmanager
 */
class MaxCountLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var maxCount: Int = -1
    private var dividerHeight: Int = 0
    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    fun setDividerHeight(dividerHeight: Int) {
        this.dividerHeight = dividerHeight
    }

    override fun setMeasuredDimension(widthSize: Int, heightSize: Int) {
        val maxHeight = getMaxHeight()
        // Only shrinks the height. For example, items 40px tall with 4px top and bottom margins,
        // maxCount 3, divider 2 and 8px padding on each side give 48*3+2*2+16 = 164. That replaces
        // a 300px height but leaves a 100px one alone, and a result of 0 means no cap.
        if (maxHeight in 1..<heightSize) {
            super.setMeasuredDimension(widthSize, maxHeight)
        } else {
            super.setMeasuredDimension(widthSize, heightSize)
        }
    }

    private fun getMaxHeight(): Int {
        if (childCount == 0 || maxCount <= 0) {
            return 0
        }
        val view = getChildAt(0)
        val viewHeight = view!!.getHeight()
        val layoutParams = view.getLayoutParams() as RecyclerView.LayoutParams
        val itemHeight = viewHeight + layoutParams.topMargin + layoutParams.bottomMargin
        return itemHeight * maxCount + dividerHeight * (maxCount - 1) + getPaddingBottom() + getPaddingTop()
    }
}
