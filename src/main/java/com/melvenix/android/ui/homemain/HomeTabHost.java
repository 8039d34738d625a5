package com.melvenix.android.ui.homemain;

import android.view.View;

/**
 * The home screen that holds the bottom tab bar, which a tab's fragment may hide and show.
 */
public interface HomeTabHost {
    View getTabView();

    void onTabViewShown();

    void onTabViewHidden();
}
