package com.galvonex.config;

import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.util.SharedPrefs;

/**
 * The feature switches the server hands down: its cloud parameters, as the cloud-parameter sync
 * stores them (text) in ConfigPrefs.
 */
public class FeatureConfigsManager {

    private static final FeatureConfigsManager instance = new FeatureConfigsManager();

    private final SharedPrefs prefs = ConfigPrefs.getSharedPrefs();

    public static FeatureConfigsManager getInstance() {
        return instance;
    }

    /**
     * "true" or "1" is on; an absent key gives defValue.
     */
    public boolean getBoolean(String key, boolean defValue) {
        if (!prefs.contains(key)) {
            return defValue;
        }
        String value = prefs.getStringValue(key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * The value as text; an absent key gives defValue.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getConfig(String key, String defValue) {
        return getString(key, defValue);
    }
}
