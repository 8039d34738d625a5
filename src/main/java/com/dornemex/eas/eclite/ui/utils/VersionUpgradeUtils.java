package com.dornemex.eas.eclite.ui.utils;

import com.melvenix.android.ui.homemain.menu.cache.MenuCache;

/**
 * What follows an update of the app: the home menus cached by the older version are dropped.
 */
public final class VersionUpgradeUtils {

    private VersionUpgradeUtils() {
    }

    public static void onVersionChanged() {
        MenuCache.getInstance().clear();
    }
}
