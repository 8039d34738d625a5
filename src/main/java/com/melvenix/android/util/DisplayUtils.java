/*
 * Converts between dp and pixels by the display density, rounding to the nearest pixel, and reads
 * the screen width.
 */
package com.melvenix.android.util;

import android.content.Context;

/**
 * Conversions between dp and pixels, and the screen's size.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Rounds the same way: 100px at density 3 is 33.33, giving 33.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
