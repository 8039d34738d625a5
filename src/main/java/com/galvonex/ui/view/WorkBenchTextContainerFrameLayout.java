/*
 * Frame layout that takes every touch reaching it once a listener is set, and forwards it. On down
 * it calls onActionDown(), on up or cancel onActionRelease(), and then it passes the raw event to
 * the listener's onTouchEvent(). With no listener it behaves as a plain FrameLayout.
 */
package com.galvonex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the workbench's header text over the web page and passes each touch on to its listener,
 * so the page below scrolls as if touched itself.
 */
public class WorkBenchTextContainerFrameLayout extends FrameLayout {
    private Listener listener;

    public WorkBenchTextContainerFrameLayout(Context context) {
        super(context);
    }

    public WorkBenchTextContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // getActionMasked() separates out the pointer actions, so a second finger pressing or
        // lifting falls to the default case and fires neither callback.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onActionRelease();
                break;
            default:
                break;
        }
        listener.onTouchEvent(event);
        // Returning true, ACTION_DOWN included, keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface Listener {
        void onActionDown();

        void onTouchEvent(MotionEvent event);

        void onPullingDown(float headerPct);

        void onActionRelease();
    }
}
