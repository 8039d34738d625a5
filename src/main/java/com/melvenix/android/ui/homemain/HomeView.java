package com.melvenix.android.ui.homemain;

import android.view.View;

/**
 * The home screen as its helpers see it: the footer tab bar and the divider above it.
 */
public interface HomeView {

    View getFooterGridView();

    void hideTabDivider();

    void showTabDivider();
}
