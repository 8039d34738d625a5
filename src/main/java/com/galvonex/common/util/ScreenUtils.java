package com.galvonex.common.util;

import android.app.Activity;
import android.content.res.Resources;

import com.galvonex.common.ui.statusbar.StatusBarUtils;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.DisplayUtils;

/**
 * Heights of the screen's bars, in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The app's title bar is 44dp high. */
    public static int getTitleBarHeight() {
        return DisplayUtils.dip2px(MelvenixApplication.getContext(), 44);
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }
}
