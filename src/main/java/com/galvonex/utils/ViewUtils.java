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
            private long lastClick;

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
}
