/*
 * A text view that feeds its touches to a gesture detector and reports a double tap to the
 * listener set by setDoubleClickCallBack, while normal text touch handling still runs.
 */
package com.galvonex.im.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A message's text view that reports a double tap.
 */
public class YZJTextView extends AppCompatTextView {

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }

    private OnDoubleClickListener doubleClickListener;
    private final GestureDetector detector;

    public YZJTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no listener the double tap is not consumed and false is returned.
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(YZJTextView.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setDoubleClickCallBack(OnDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed first, and super still gets every event so links, clicks and
        // selection keep working; the event counts as handled if either one took it.
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
