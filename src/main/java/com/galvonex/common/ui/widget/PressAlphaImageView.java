/*
 * ImageView that gives press feedback by overriding setPressed. Alpha drops to half while pressed
 * and returns to full on release.
 */
package com.galvonex.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that fades while pressed.
 */
public class PressAlphaImageView extends ImageView {
    public PressAlphaImageView(Context context) {
        this(context, null);
    }

    public PressAlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.5f : 1f);
    }
}
