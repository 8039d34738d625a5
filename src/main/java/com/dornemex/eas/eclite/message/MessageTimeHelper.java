/*
 * Reads and writes the person info timestamp in the user's preferences, under one shared key.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.data.prefs.UserPrefs;

/**
 * Times of the message data kept locally.
 */
public class MessageTimeHelper {

    public static long getLocalPersonInfoTs() {
        // Gives zero until a value has been stored.
        return UserPrefs.getInstance().getLong("personInfoTs", 0);
    }

    public static void setLocalPersonInfoTs(long ts) {
        UserPrefs.getInstance().putLong("personInfoTs", ts);
    }
}
