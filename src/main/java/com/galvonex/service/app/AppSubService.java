package com.galvonex.service.app;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * The user's app subscriptions: the times the server last changed them and the app admins.
 */
public class AppSubService {

    public static void updateAppSubTime(String lastUpdateTime) {
        FocusPrefs.getInstance().putString("appSubUpdateTime", lastUpdateTime);
    }

    public static void updateAppAdminChangeTime(long time) {
        FocusPrefs.setUpdateTime("appAdminChangeTime", time);
    }
}
