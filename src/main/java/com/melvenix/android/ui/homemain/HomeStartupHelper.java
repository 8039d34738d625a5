package com.melvenix.android.ui.homemain;

import android.app.Activity;

import com.melvenix.android.data.prefs.CommonPrefs;

/**
 * Checks run once the home screen has started: counts the home starts of this install.
 */
public final class HomeStartupHelper {

    private HomeStartupHelper() {
    }

    /**
     * Counts a home start; a start from a relaunch is not counted.
     */
    public static void check(Activity activity, boolean fromRelaunch) {
        if (activity == null || fromRelaunch) {
            return;
        }
        CommonPrefs.getInstance().putInt("home_start_count", CommonPrefs.getInstance().getIntValue("home_start_count", 0) + 1);
    }
}
