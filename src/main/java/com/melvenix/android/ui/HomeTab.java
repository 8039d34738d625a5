package com.melvenix.android.ui;

import android.app.Activity;

/**
 * A fragment shown as a tab of the home screen, told when its tab is entered or tapped again.
 */
public interface HomeTab {

    void onTabEntered(Activity activity);

    void onTabReselected(Activity activity);

    /**
     * True when the tab handled the back press itself.
     */
    boolean onBackPressed();
}
