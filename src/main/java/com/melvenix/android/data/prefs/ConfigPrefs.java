/*
 * Wraps the config_prefs preferences in a single instance; the typed getters give 0 or null for
 * missing keys, and getSharedPrefs hands out the same store for reads and writes the wrappers
 * don't cover.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.util.SharedPrefs;

/**
 * Settings the server hands down for the company.
 */
public class ConfigPrefs {

    private static final ConfigPrefs instance = new ConfigPrefs();

    /**
     * Built with the instance, so ConfigPrefs and getSharedPrefs share one store.
     */
    private final SharedPrefs prefs = new SharedPrefs("config_prefs");

    public static ConfigPrefs getInstance() {
        return instance;
    }

    public static SharedPrefs getSharedPrefs() {
        return instance.prefs;
    }

    public void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    /** 0 when absent. */
    public int getInt(String key) {
        return prefs.getIntValue(key, 0);
    }

    /** null when absent. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }

    /** 0 when absent. */
    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.putLong(key, value);
    }
}
