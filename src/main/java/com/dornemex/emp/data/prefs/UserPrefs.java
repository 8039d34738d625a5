package com.dornemex.emp.data.prefs;

/**
 * The user's values as the emp modules read them, kept in the app's UserPrefs.
 */
public class UserPrefs {

    private static final UserPrefs instance = new UserPrefs();

    public static UserPrefs getInstance() {
        return instance;
    }

    public String getNetworkId() {
        return com.melvenix.android.data.prefs.UserPrefs.getNetworkId();
    }
}
