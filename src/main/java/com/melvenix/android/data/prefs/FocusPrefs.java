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

    public static String getFirstWatermark() {
        return getInstance().getStringValue("first_watermark");
    }

    public static void setFirstWatermark(String text) {
        getInstance().putString("first_watermark", text);
    }

    public static String getSecondWatermark() {
        return getInstance().getStringValue("second_watermark");
    }

    public static void setSecondWatermark(String text) {
        getInstance().putString("second_watermark", text);
    }

    public static void setWatermarkFetched(boolean fetched) {
        getInstance().putBoolean("watermark_fetched", fetched);
    }

    public static void setWatermarkRequestTime(long time) {
        getInstance().putLong("watermark_request_time", time);
    }

    /**
     * The watermark is asked for at most once a day, whether the last request worked or not.
     */
    public static boolean isWatermarkRequestNeeded() {
        long last = getInstance().getLong("watermark_request_time", 0L);
        return System.currentTimeMillis() - last >= 24 * 60 * 60 * 1000L;
    }

    public static String getCustomHost() {
        return getInstance().getStringValue("custom_host");
    }

    public static int getInteger(String key, int defValue) {
        return getInstance().getIntValue(key, defValue);
    }
}
