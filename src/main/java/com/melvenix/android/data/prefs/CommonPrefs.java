package com.melvenix.android.data.prefs;

import com.melvenix.android.util.SharedPrefs;

/**
 * Settings of the app that no account owns.
 */
public class CommonPrefs {

    private static final SharedPrefs mCommonPrefs = new SharedPrefs("melvenix_common");

    public static SharedPrefs getInstance() {
        return mCommonPrefs;
    }

    public static boolean isLoggedIn() {
        return getInstance().getBoolean("logged_in");
    }

    public static void setLoggedIn(boolean loggedIn) {
        getInstance().putBoolean("logged_in", loggedIn);
    }

    /**
     * 0 production, 1 dev, 2 kdtest, 4 devtest, 8 newapptest.
     */
    public static int getEnvironment() {
        return getInstance().getIntValue("environment", 0);
    }

    public static void setEnvironment(int environment) {
        getInstance().putInt("environment", environment);
    }

    public static boolean isRestartTipEnabled() {
        return getInstance().getBoolean("restart_tip_enabled", true);
    }

    public static void setRestartTipEnabled(boolean enabled) {
        getInstance().putBoolean("restart_tip_enabled", enabled);
    }

    public static boolean isAutoLoginAllowed() {
        return getInstance().getBoolean("auto_login_allowed", true);
    }
}
