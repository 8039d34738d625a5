package com.melvenix.android.ui.homemain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The side menu of the home screen: the navigation view inside the screen's DrawerLayout.
 */
public class SideMenu {

    private final Activity activity;
    private View navView;
    private boolean showAppCenter = true;

    public SideMenu(Activity activity) {
        this.activity = activity;
    }

    public void bindNavView(View navView) {
        this.navView = navView;
    }

    private DrawerLayout drawer() {
        if (navView == null) {
            return null;
        }
        ViewParent parent = navView.getParent();
        return parent instanceof DrawerLayout ? (DrawerLayout) parent : null;
    }

    public boolean isOpened() {
        DrawerLayout drawer = drawer();
        return drawer != null && drawer.isDrawerOpen(navView);
    }

    public void close() {
        DrawerLayout drawer = drawer();
        if (drawer != null) {
            drawer.closeDrawer(navView);
        }
    }

    /**
     * Back to the closed state, as after a fresh start.
     */
    public void reset() {
        DrawerLayout drawer = drawer();
        if (drawer != null) {
            drawer.closeDrawer(navView, false);
        }
    }

    public void setShowAppCenter(boolean showAppCenter) {
        this.showAppCenter = showAppCenter;
    }

    public boolean isShowAppCenter() {
        return showAppCenter;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onDestroy() {
        navView = null;
    }
}
