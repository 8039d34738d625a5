package com.galvonex.utils;

import android.app.Activity;
import android.view.View;

/**
 * How a screen's system bars look: style 1 draws dark icons on a light bar.
 */
public class StatusBarConfig {

    private int statusBarStyle;
    private int navigationBarStyle;

    public void setStatusBarStyle(int style) {
        statusBarStyle = style;
    }

    public void setNavigationBarStyle(int style) {
        navigationBarStyle = style;
    }

    public void apply(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = statusBarStyle == 1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = navigationBarStyle == 1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
