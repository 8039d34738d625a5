/*
 * Supplies a SmartRefreshLayout header that draws nothing of its own and only relays drag
 * progress. As the header moves, the layout calls onPulling and onReleasing, and each call is
 * forwarded to the optional onHeaderListener so a caller can drive its own UI from percent and
 * offset. With no listener set, these calls are dropped. The other callbacks do nothing,
 * horizontal drag is refused, and onFinish returns 0, so no delay is requested after a refresh
 * ends.
 */
package com.galvonex.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class EmptyRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    RefreshHeader {

    var onHeaderListener: HeaderListener? = null

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
    }

    override fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        onHeaderListener?.onPulling(percent, offset, height, extendHeight)
    }

    override fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int) {
        onHeaderListener?.onReleasing(percent, offset, height, extendHeight)
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the header move along with the content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }

    override fun getView(): View {
        // The header is its own view, so the layout places this empty FrameLayout above the
        // content.
        return this@EmptyRefreshHeader
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, offset: Int, extendHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, extendHeight: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    /**
     * A caller implements this to receive pull progress; both methods get exactly the arguments
     * the layout passed to the header.
     */
    interface HeaderListener {
        fun onPulling(percent: Float, offset: Int, height: Int, extendHeight: Int)

        fun onReleasing(percent: Float, offset: Int, height: Int, extendHeight: Int)
    }
}
