/*
 * Keeps server-sent settings for the current company and user in the melvenix_focus preferences,
 * all reached through the SharedPrefs that getInstance returns. Most methods read or write one
 * fixed key; some pair a setter with a getter of another name, such as setAppAuth with
 * isAppManageEnabled, and some build the key from a prefix plus an argument, as agreed_protocol_
 * plus a user key or updateTime_ plus a name. Reads with a default return it when the key was
 * never written.
 */
package com.melvenix.android.data.prefs;

import com.melvenix.android.util.SharedPrefs;

import org.json.JSONObject;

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
        // Returns "0" when no mode was stored, so the splash shows by default.
        return getInstance().getString("start_page_mode", "0");
    }

    public static String getCurrentCompanyLogo() {
        return getInstance().getStringValue("current_company_logo");
    }

    public static boolean isShowWaterMark() {
        return mFocusPrefs.getBoolean("show_watermark", false);
    }

    public static void setShowWaterMark(boolean show) {
        getInstance().putBoolean("show_watermark", show);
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

    public static void setColorEggsOpened(boolean opened) {
        getInstance().putBoolean("color_eggs_opened", opened);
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
        // The stored time reads as 0 before anything is written, so the first call returns true.
        long last = getInstance().getLong("watermark_request_time", 0L);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms: a time stored at 9:00 keeps this false until 9:00
        // the next day.
        return System.currentTimeMillis() - last >= 24 * 60 * 60 * 1000L;
    }

    public static String getCustomHost() {
        return getInstance().getStringValue("custom_host");
    }

    public static int getInteger(String key, int defValue) {
        // Returns defValue for a missing key; getValue below is the same read with 0.
        return getInstance().getIntValue(key, defValue);
    }

    public static int getValue(String key) {
        return getInstance().getIntValue(key, 0);
    }

    public static String getString(String key) {
        return getInstance().getStringValue(key);
    }

    /**
     * Stores the colleague data: the JSON itself, and its unread count under
     * "colleague_unread_count".
     */
    public static void saveColleagueData(JSONObject json) {
        getInstance().putString("colleague_data_json", json.toString());
        // optInt falls back to the count already stored: with 3 stored, {} keeps 3 and
        // {"unreadCount": 5} stores 5; org.json's optInt also reads a numeric string such as "5".
        getInstance().putInt("colleague_unread_count", json.optInt("unreadCount", getValue("colleague_unread_count")));
    }

    public static boolean needMsgDbMaintenance() {
        // MsgDbUtils.runMaintenance clears this; it reads false when nothing was asked for.
        return getInstance().getBoolean("need_msg_db_maintenance", false);
    }

    public static void setNeedMsgDbMaintenance(boolean need) {
        getInstance().putBoolean("need_msg_db_maintenance", need);
    }

    public static long getErpUpdateTime() {
        // Kept under erp_update_time, apart from getErpStatusUpdateTime's updateTime_erpStatus
        // key, so the two times move independently.
        return getInstance().getLong("erp_update_time", 0L);
    }

    public static void setErpUpdateTime(long time) {
        getInstance().putLong("erp_update_time", time);
    }

    public static boolean hasAgreedProtocol(String userKey) {
        // One flag per user key, so agreeing as one user leaves every other user's flag false.
        return getInstance().getBoolean("agreed_protocol_" + userKey, false);
    }

    public static void setAgreedProtocol(String userKey) {
        getInstance().putBoolean("agreed_protocol_" + userKey, true);
    }

    public static void setAppAuth(boolean appAuth) {
        // Written under app_auth, the key isAppManageEnabled reads.
        getInstance().putBoolean("app_auth", appAuth);
    }

    public static void setMarketAuth(boolean marketAuth) {
        // Written under market_auth, the key isAppMarketEnabled reads.
        getInstance().putBoolean("market_auth", marketAuth);
    }

    public static boolean isWorkbenchBadgeEnabled() {
        // Defaults to true: the badge shows until setWorkbenchBadge(false) is stored, both using
        // workbench_badge_enabled.
        return getInstance().getBoolean("workbench_badge_enabled", true);
    }

    public static boolean isXiaoYunZhuLiEnabled() {
        return getInstance().getBoolean("xiaoyunzhuli_enabled", false);
    }

    /** Whether the user may manage the app center's apps. */
    public static boolean isAppManageEnabled() {
        // False until setAppAuth(true) has stored app_auth.
        return getInstance().getBoolean("app_auth", false);
    }

    /** Whether the user may open the app market. */
    public static boolean isAppMarketEnabled() {
        return getInstance().getBoolean("market_auth", false);
    }

    /** Whether the app center opens as a light app rather than the native screen. */
    public static boolean isLightAppCenter() {
        return getInstance().getBoolean("lightAppCenter", false);
    }

    public static void setWorkbenchBadge(boolean show) {
        getInstance().putBoolean("workbench_badge_enabled", show);
    }

    public static String getNetworkVersionMsg() {
        return getInstance().getStringValue("network_version_msg");
    }

    public static void setNetworkVersionMsg(String msg) {
        getInstance().putString("network_version_msg", msg);
    }

    /** The time kept under the key, 0 when none. */
    public static long getUpdateTime(String key) {
        // The key is updateTime_ plus key, so getUpdateTime("erpStatus") reads
        // updateTime_erpStatus.
        return getInstance().getLong("updateTime_" + key, 0);
    }

    public static void setUpdateTime(String key, long time) {
        getInstance().putLong("updateTime_" + key, time);
    }

    public static long getErpStatusUpdateTime() {
        return getUpdateTime("erpStatus");
    }

    public static void setErpStatusUpdateTime(long time) {
        setUpdateTime("erpStatus", time);
    }

    public static boolean isMsgAssistEnabled() {
        return getInstance().getBoolean("msg_assist_enabled", false);
    }

    /** True until the user first opens "my files". */
    public static boolean isFirstOpenMyFile() {
        // Defaults to true, so the first-open case holds until setFirstOpenMyFile(false) is
        // stored.
        return getInstance().getBoolean("first_open_my_file", true);
    }

    public static void setFirstOpenMyFile(boolean first) {
        getInstance().putBoolean("first_open_my_file", first);
    }

    /** The server time of the last business-admin change the app has acted on. */
    public static long getBusinessAuthActTime() {
        // Reads 0 until a time has been stored.
        return getInstance().getLong("business_auth_act_time", 0L);
    }

    public static void setBusinessAuthActTime(long time) {
        getInstance().putLong("business_auth_act_time", time);
    }

    public static boolean isAdmin() {
        return getInstance().getBoolean("is_admin", false);
    }

    /** false when absent. */
    public static boolean getBoolean(String key) {
        return getInstance().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getInstance().putBoolean(key, value);
    }

    /** The company's verification status: "1" when verified. */
    public static String getCompanyAuthStatus() {
        // Read through getString, so the result is whatever getStringValue gives for a missing
        // companyAuthStatus key.
        return getString("companyAuthStatus");
    }

    public static String getLicenseType() {
        return getString("licenseType");
    }

    public static boolean isMiniAppEnabled() {
        return getInstance().getBoolean("miniAppEnabled", false);
    }
}
