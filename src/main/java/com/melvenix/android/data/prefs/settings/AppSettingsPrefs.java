package com.melvenix.android.data.prefs.settings;

import androidx.core.util.Pair;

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

    /**
     * Whether the light app opens from its cached address, and that address; null when none is
     * stored.
     */
    public static Pair<Boolean, String> getHybridSettingPair(String appId) {
        String url = mPrefs.getStringValue("hybrid_url_" + appId);
        if (url == null || url.isEmpty()) {
            return null;
        }
        return new Pair<>(mPrefs.getBoolean("hybrid_enabled_" + appId, false), url);
    }
}
