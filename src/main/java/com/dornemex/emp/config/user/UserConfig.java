/*
 * Reads the user's id and role, and reads or writes the watermark flag, in the
 * melvenix_user_config preferences, through one instance that the private constructor keeps the
 * only one.
 */
package com.dornemex.emp.config.user;

import com.melvenix.android.util.SharedPrefs;

/**
 * The current user's settings from the server.
 */
public final class UserConfig {

    private static final UserConfig INSTANCE = new UserConfig();
    private final SharedPrefs prefs = new SharedPrefs("melvenix_user_config");

    private UserConfig() {
    }

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return prefs.getStringValue("user_id");
    }

    /**
     * Without a stored flag the watermark counts as off.
     */
    public boolean isWaterMarkEnabled() {
        return prefs.getBoolean("watermark_enabled", false);
    }

    public void setWaterMarkEnabled(boolean enabled) {
        prefs.putBoolean("watermark_enabled", enabled);
    }

    /** 1 boss, 2 manager, 3 staff; 0 when unknown. */
    public int getUserRole() {
        return prefs.getIntValue("user_role", 0);
    }
}
