package com.galvonex.utils;

import android.app.Activity;

/**
 * Counts the app's resumed activities: the app is in front while one is.
 */
public class AppForegroundTracker {

    private static final AppForegroundTracker instance = new AppForegroundTracker();

    private int resumed;

    public static AppForegroundTracker getInstance() {
        return instance;
    }

    public void onActivityResumed(Activity activity) {
        resumed++;
    }

    public void onActivityPaused(Activity activity) {
        if (resumed > 0) {
            resumed--;
        }
    }
}
