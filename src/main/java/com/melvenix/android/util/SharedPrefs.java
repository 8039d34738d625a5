/*
 * Reads and writes one named SharedPreferences file of the app in private mode, fetching it
 * through MelvenixApplication's context on every call, so only the name is kept. Every write takes
 * a fresh Editor and ends in apply(), which changes the in-memory values at once and saves them to
 * disk in the background.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * One named SharedPreferences file, looked up on each use, so an instance can be made before the
 * Application exists.
 */
public class SharedPrefs {

    private final String name;

    public SharedPrefs(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return prefs().edit();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void delete(String key) {
        // Removing a key that is not stored does nothing and raises no error.
        getEditor().remove(key).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * A missing key reads as the empty string, so it looks the same as a stored empty value; use
     * contains to tell them apart.
     */
    public String getStringValue(String key) {
        return getString(key, "");
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * getInt throws ClassCastException when the key holds a value of another type.
     */
    public int getIntValue(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }
}
