package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Settings the server hands down for the company.
 */
public class ConfigPrefs {

    private static volatile ConfigPrefs instance;

    private final SharedPreferences prefs;

    private ConfigPrefs(Context context) {
        prefs = context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE);
    }

    public static ConfigPrefs getInstance() {
        if (instance == null) {
            synchronized (ConfigPrefs.class) {
                if (instance == null) {
                    instance = new ConfigPrefs(MelvenixApplication.getContext());
                }
            }
        }
        return instance;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    /** 0 when absent. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /** null when absent. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }
}
