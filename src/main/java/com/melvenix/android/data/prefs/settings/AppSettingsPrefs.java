package com.melvenix.android.data.prefs.settings;

import com.melvenix.android.util.SharedPrefs;

/**
 * Settings of the app on this device.
 */
public class AppSettingsPrefs {

    private static final SharedPrefs mPrefs = new SharedPrefs("melvenix_app_settings");

    /**
     * True until the user has accepted the privacy policy on the start screen.
     */
    public static boolean shouldShowStartPrivacy() {
        return !mPrefs.getBoolean("start_privacy_accepted");
    }

    public static void setStartPrivacyAccepted() {
        mPrefs.putBoolean("start_privacy_accepted", true);
    }
}
