package com.zennoria.meeting.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One choice of the audio-mode dialog: an icon that is clicked to pick it and shows whether it is
 * the selected mode.
 */
public class ModeLayout extends LinearLayout {
    private final ImageView iconView;

    public ModeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView);
    }

    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        iconView.setSelected(selected);
    }
}
