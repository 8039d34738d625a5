package com.dornemex.emp.base.config;

import com.melvenix.android.util.SharedPrefs;

/**
 * Values that outlive the account, such as the name to log in with.
 */
public class ConfigStore {

    private static final ConfigStore instance = new ConfigStore();

    private final SharedPrefs prefs = new SharedPrefs("config_store");

    public static ConfigStore getInstance() {
        return instance;
    }

    public void putString(String key, String value) {
        prefs.putString(key, value);
    }
}
