/*
 * Converts dp to whole pixels by the display's density.
 */
package com.melvenix.android.util;

import android.content.Context;

/**
 * Converts between dp and pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 10dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
