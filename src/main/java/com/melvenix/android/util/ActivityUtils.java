package com.melvenix.android.util;

import android.app.Activity;

/**
 * State of activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * True when the activity is missing, finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * True when the activity is missing or finishing.
     */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }
}
