package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stands in for the ratio-layout library's RatioRelativeLayout (not served on Maven Central): a
 * RelativeLayout; its callers only bind it as a root view.
 */
public class RatioRelativeLayout extends RelativeLayout {
    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
