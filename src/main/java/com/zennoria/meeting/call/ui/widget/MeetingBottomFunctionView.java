package com.zennoria.meeting.call.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One function of a "more" dialog or a bottom bar: an icon above its name, a volume bar under it
 * (hidden until used) and a dot that marks news.
 */
public class MeetingBottomFunctionView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final RectProgressView rectProgressView;
    private final View pointView;

    public MeetingBottomFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        textView = new TextView(context);
        rectProgressView = new RectProgressView(context, null);
        rectProgressView.setVisibility(GONE);
        pointView = new View(context);
        pointView.setVisibility(INVISIBLE);
        addView(iconView);
        addView(textView);
        addView(rectProgressView);
        addView(pointView);
    }

    /** The part that takes the taps: the whole function. */
    public View getLyAction() {
        return this;
    }

    public RectProgressView getRectProgressView() {
        return rectProgressView;
    }

    public View getPointView() {
        return pointView;
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
