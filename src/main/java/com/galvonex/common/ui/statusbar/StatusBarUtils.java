/*
 * Reads the platform's status_bar_height dimension by name, and returns 0 when the system resource
 * is missing.
 */
package com.galvonex.common.ui.statusbar;

import android.content.Context;

/**
 * The system status bar's height.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
