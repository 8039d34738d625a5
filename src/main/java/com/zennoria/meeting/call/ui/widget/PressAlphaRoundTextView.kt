/*
 * Round text view that drops to half opacity while pressed and returns to full opacity when
 * released, updating on every press-state change.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.flyco.roundview.RoundTextView

/**
 * 按下时alpha变为50%透明度
 */
class PressAlphaRoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundTextView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        alpha = if (pressed) 0.5F else 1.0F
    }
}
