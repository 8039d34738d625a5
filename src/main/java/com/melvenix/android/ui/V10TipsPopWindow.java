package com.melvenix.android.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * A small tip bubble shown below a view.
 */
public class V10TipsPopWindow extends PopupWindow {

    public enum ShowType {
        SHOW_TITLE_ONLY
    }

    private final TextView titleView;
    private int tipOffset;

    public V10TipsPopWindow(Activity activity, ShowType showType) {
        super(activity.getLayoutInflater().inflate(R.layout.v10_tips_pop_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = getContentView().findViewById(R.id.v10_tips_title);
        setOutsideTouchable(true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Horizontal shift of the bubble's arrow from the anchor, in pixels. */
    public void setTipOffset(int offset) {
        tipOffset = offset;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff + tipOffset, yoff);
    }
}
