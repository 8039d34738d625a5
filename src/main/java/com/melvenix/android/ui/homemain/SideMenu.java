/*
 * Holds the home screen's navigation view and its drawer header. bindNavView inflates the header
 * into the view and wires it up. drawer() finds the DrawerLayout that directly holds the view, and
 * the open, close and reset calls go through it. Until bindNavView runs, or after onDestroy, those
 * calls do nothing and isOpened is false. Activity results reach the header only while it exists.
 */
package com.melvenix.android.ui.homemain;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melvenix.android.event.WorkStatusChangedEvent;
import com.melvenix.client.R;
import com.squareup.otto.Subscribe;

/**
 * The side menu of the home screen: the navigation view inside the screen's DrawerLayout.
 */
public class SideMenu {

    private final Activity activity;
    private View navView;
    private NavDrawerHeader header;
    /**
     * Only stored and returned by this class; starts as true.
     */
    private boolean showAppCenter = true;

    public SideMenu(Activity activity) {
        this.activity = activity;
    }

    /** Fills the navigation view with the drawer header, once the screen's views exist. */
    public void bindNavView(View navView) {
        this.navView = navView;
        // attachToRoot is true, so the header layout becomes a child of navView itself; navView
        // must be a ViewGroup or this cast throws.
        LayoutInflater.from(activity).inflate(R.layout.nav_drawer_header, (ViewGroup) navView, true);
        header = new NavDrawerHeader(activity) {
            @Override
            protected void bindSubviews(View view) {
            }

            // The bus looks for @Subscribe only on the registered object's own class.
            @Subscribe
            @Override
            public void onStatusChangeEvent(WorkStatusChangedEvent event) {
                super.onStatusChangeEvent(event);
            }
        };
        header.initViews(navView);
    }

    /**
     * Null unless navView is bound and its direct parent is a DrawerLayout; a view nested deeper
     * inside the drawer is not found.
     */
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
            // Passing false closes the drawer at once, without the slide animation that close()
            // uses.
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
        if (header != null) {
            header.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume() {
    }

    public void onDestroy() {
        if (header != null) {
            header.onDestroy();
            // With the header dropped, a later onActivityResult is a no-op, and with navView null
            // every drawer call returns early.
            header = null;
        }
        navView = null;
    }
}
