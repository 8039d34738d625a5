/*
 * Calls onSingleTap only when a touch lifts within 5 px of where it went down on both axes and the
 * view has a non-zero id; returning false lets the view's own onTouchEvent still run.
 */
package com.zennoria.meeting.call.ui.widget

import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * 带滑动容错的触摸点击事件
 */
abstract class TouchClickListener : View.OnTouchListener {
    private var downX = 0F
    private var downY = 0F

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        }
        // Down at (10,10) and up at (14,16) gives dy 6, over the 5 px limit, so no tap fires.
        if (event.action == MotionEvent.ACTION_UP && v.id != 0) {
            //滑动容差方案 避免点击手指按下抬起的位置不集中
            if (abs(downX - event.x) <= 5f && abs(downY - event.y) <= 5f) {
                onSingleTap(v)
            }
        }
        return false
    }

    abstract fun onSingleTap(v: View)
}
