package com.melvenix.android.ui.homemain;

/**
 * Leaves the home screen without finishing it.
 */
public interface HomeNavigator {

    boolean moveAppToBack();
}
