package com.melvenix.android.data.prefs;

import com.melvenix.android.util.SharedPrefs;

/**
 * Settings the server hands down for the current company and user.
 */
public class FocusPrefs {

    private static final SharedPrefs mFocusPrefs = new SharedPrefs("melvenix_focus");

    public static SharedPrefs getInstance() {
        return mFocusPrefs;
    }

    /**
     * The request timeout in seconds as text; empty when none is set.
     */
    public static String getTimeout() {
        return getInstance().getStringValue("timeout");
    }

    /**
     * "0": the splash, "1": the company's logo and name.
     */
    public static String getStartPageMode() {
        return getInstance().getString("start_page_mode", "0");
    }

    public static String getCurrentCompanyLogo() {
        return getInstance().getStringValue("current_company_logo");
    }

    public static String getCustomHost() {
        return getInstance().getStringValue("custom_host");
    }

    public static int getInteger(String key, int defValue) {
        return getInstance().getIntValue(key, defValue);
    }
}
