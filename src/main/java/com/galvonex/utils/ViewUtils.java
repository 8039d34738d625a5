package com.galvonex.utils;

import android.view.View;

/**
 * Click helpers for views.
 */
public final class ViewUtils {

    /** Clicks closer together than this on one view count once. */
    private static final long DEBOUNCE_MILLIS = 500;

    private ViewUtils() {
    }

    public static void setOnDebounceClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long lastClick = -DEBOUNCE_MILLIS;

            @Override
            public void onClick(View v) {
                long now = android.os.SystemClock.elapsedRealtime();
                if (now - lastClick >= DEBOUNCE_MILLIS) {
                    lastClick = now;
                    listener.onClick(v);
                }
            }
        });
    }

    /** A click on the view runs the listener; repeated clicks within the debounce time count once. */
    public static void setOnClick(View view, View.OnClickListener listener) {
        setOnDebounceClickListener(view, listener);
    }

    /** A click on the view runs the listener; repeated clicks within the debounce time count once. */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        setOnDebounceClickListener(view, listener);
    }

    /** A click on the view runs the listener; repeated clicks within the debounce time count once. */
    public static void onClick(View view, View.OnClickListener listener) {
        setOnDebounceClickListener(view, listener);
    }

    /** A click, without the view. */
    public interface ClickListener {
        void onClick();
    }

    /** A click on the view runs the listener; repeated clicks within the debounce time count once. */
    public static void setClickListener(View view, ClickListener listener) {
        setOnDebounceClickListener(view, v -> listener.onClick());
    }

    /** As setClickListener, for the child of parent with the id. */
    public static void setChildClickListener(View parent, int id, ClickListener listener) {
        setClickListener(parent.findViewById(id), listener);
    }
}
