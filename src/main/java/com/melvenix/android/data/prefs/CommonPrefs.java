/*
 * Keeps settings that belong to the device rather than an account in the melvenix_common
 * preferences, all through the one SharedPrefs that getInstance returns. Each method reads or
 * writes a single key; some keys join a prefix and an argument, so every version or user name gets
 * a flag of its own. Reads that pass a default give it when the key was never written, such as
 * true for the restart tip and 0 for the environment.
 */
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
        // An unwritten key reads as 0, production.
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

    public static boolean isFirstDeviceIdCheck() {
        return getInstance().getBoolean("first_device_id_check", true);
    }

    public static void setFirstDeviceIdCheck(boolean first) {
        getInstance().putBoolean("first_device_id_check", first);
    }

    /**
     * Records the running app version as the one the data belongs to.
     */
    public static void recordVersion() {
        // Pairs with isVersionRecorded: after an app update the stored name is the older version,
        // so the check reads false until this runs again.
        getInstance().putString("recorded_version", currentVersion());
    }

    public static boolean isVersionRecorded() {
        // Calls equals on the running version, so a stored value that is absent or different reads
        // false.
        return currentVersion().equals(getInstance().getStringValue("recorded_version"));
    }

    private static String currentVersion() {
        android.content.Context context = com.melvenix.android.config.MelvenixApplication.getContext();
        try {
            // String.valueOf turns a null versionName into the text null rather than failing.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty version, which is then stored or compared
            // like any other.
            return "";
        }
    }

    public static boolean isUpgradeDone(String version) {
        // One flag per version: setUpgradeDone(v) writes upgrade_done_ followed by v and leaves
        // every other version's flag unwritten.
        return getInstance().getBoolean("upgrade_done_" + version);
    }

    public static void setUpgradeDone(String version) {
        getInstance().putBoolean("upgrade_done_" + version, true);
    }

    /**
     * False once the server has turned the logged-in account away.
     */
    public static boolean isAccountValid() {
        // Defaults to true, so an account counts as valid until false is stored.
        return getInstance().getBoolean("account_valid", true);
    }

    public static String getLastXlogUploadDate() {
        return getInstance().getStringValue("last_xlog_upload_date");
    }

    public static void setLastXlogUploadDate(String date) {
        getInstance().putString("last_xlog_upload_date", date);
    }

    public static String getLastMainXlogName() {
        return getInstance().getStringValue("last_main_xlog_name");
    }

    public static void setLastMainXlogName(String name) {
        getInstance().putString("last_main_xlog_name", name);
    }

    public static String getLastImserviceXlogName() {
        return getInstance().getStringValue("last_imservice_xlog_name");
    }

    public static void setLastImserviceXlogName(String name) {
        getInstance().putString("last_imservice_xlog_name", name);
    }

    public static void setXlogExpireTime(long expireTime) {
        getInstance().putLong("xlog_expire_time", expireTime);
    }

    public static boolean isAutoLoginAllowed() {
        // Also defaults to true: automatic login is allowed unless false has been stored.
        return getInstance().getBoolean("auto_login_allowed", true);
    }
    public static void setHomeLaunched(boolean launched) {
        getInstance().putBoolean("home_launched", launched);
    }

    /**
     * How often the "notifications are off" dialog was cancelled; 10000 or more: never again.
     */
    public static int getNotificationDialogCount() {
        return getInstance().getIntValue("notification_dialog_count", 0);
    }

    public static void setNotificationDialogCount(int count) {
        getInstance().putInt("notification_dialog_count", count);
    }

    public static void setMobileFirstLogin(boolean firstLogin) {
        getInstance().putBoolean("mobile_first_login", firstLogin);
    }

    /** Whether light apps may open from their cached (offline) address. */
    public static boolean isHybridCacheEnabled() {
        return getInstance().getBoolean("hybrid_cache_enabled", false);
    }

    /** The server time of the last log upload asked for, 0 before the first. */
    public static long getXlogLastUpdateTime() {
        return getInstance().getLong("xlog_last_update_time", 0);
    }

    /** True once the user of that login name has logged in on this device. */
    public static boolean hasLoginRecord(String userName) {
        // The key joins login_record_ with the name exactly as given, so names that differ in case
        // get separate records.
        return getInstance().getBoolean("login_record_" + userName, false);
    }
}
