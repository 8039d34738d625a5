package com.galvonex.common.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image on a round background whose colour the delegate sets.
 */
public class RoundImageView extends ImageView {
    private final Delegate delegate = new Delegate();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Enables or disables the view; a disabled one shows at half alpha. */
    public void setEnableWithAlpha(boolean enable) {
        setEnabled(enable);
        setAlpha(enable ? 1f : .5f);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public class Delegate {
        public void setBackgroundColor(int color) {
            GradientDrawable round = new GradientDrawable();
            round.setShape(GradientDrawable.OVAL);
            round.setColor(color);
            setBackground(round);
        }
    }
}
