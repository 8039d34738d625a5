/*
 * Wraps the emp_app_prefs preferences in one shared instance. It gives string and int access by
 * any key, and the open token is kept under "open_token".
 */
package com.dornemex.emp.config.prefs;

import com.melvenix.android.util.SharedPrefs;

/**
 * Values of the login: the open token the server gave, the last login name.
 */
public class AppPrefs {

    private static final AppPrefs instance = new AppPrefs();

    private final SharedPrefs prefs = new SharedPrefs("emp_app_prefs");

    public static AppPrefs getInstance() {
        return instance;
    }

    public String getString(String key) {
        return prefs.getStringValue(key);
    }

    /**
     * Reads the same entry that getString("open_token") reads, so both routes see one stored
     * token.
     */
    public String getOpenToken() {
        return prefs.getStringValue("open_token");
    }

    public void setOpenToken(String openToken) {
        prefs.putString("open_token", openToken);
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }
}
