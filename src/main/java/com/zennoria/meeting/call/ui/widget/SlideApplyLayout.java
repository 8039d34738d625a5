package com.zennoria.meeting.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of one connect-mike application item.
 */
public class SlideApplyLayout extends FrameLayout {
    public SlideApplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
