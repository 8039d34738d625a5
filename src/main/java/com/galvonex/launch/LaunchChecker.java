package com.galvonex.launch;

import android.app.Activity;

import com.melvenix.android.data.prefs.CommonPrefs;

/**
 * Checks made when the home screen opens: counts launches and keeps the time of the last one.
 */
public class LaunchChecker {

    public void check(Activity activity) {
        CommonPrefs.getInstance().putInt("launch_count", CommonPrefs.getInstance().getIntValue("launch_count", 0) + 1);
        CommonPrefs.getInstance().putLong("last_launch_time", System.currentTimeMillis());
    }
}
