package com.galvonex.utils;

import android.app.Activity;
import android.view.View;

/**
 * How a screen's system bars look: style 1 draws dark icons on a light bar; a set colour paints the
 * status bar, and a translucent bar lets the content draw under it.
 */
public class StatusBarConfig {

    private int statusBarStyle;
    private int navigationBarStyle;
    private Integer statusBarColor;
    private boolean translucent;

    public void setStatusBarStyle(int style) {
        statusBarStyle = style;
    }

    public void setNavigationBarStyle(int style) {
        navigationBarStyle = style;
    }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    public void apply(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = statusBarStyle == 1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = navigationBarStyle == 1 ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
        if (statusBarColor != null) {
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
