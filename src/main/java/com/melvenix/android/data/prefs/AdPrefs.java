/*
 * Stores a closed flag per ad in the melvenix_ad preferences, under the ad's key prefixed with
 * closed_, so ad x lives at closed_x.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.util.SharedPrefs;

/**
 * Which ads the user has closed.
 */
public class AdPrefs {

    private static final SharedPrefs mAdPrefs = new SharedPrefs("melvenix_ad");

    public static boolean isAdClosed(String key) {
        return mAdPrefs.getBoolean("closed_" + key);
    }

    public static void setAdClosed(String key, boolean closed) {
        mAdPrefs.putBoolean("closed_" + key, closed);
    }
}
