package com.galvonex.docrest.safeconfig;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * The company's security settings (watermark, screenshot rules), stored in FocusPrefs.
 */
public final class SafeConfigManager {

    private static long loadTime;

    private SafeConfigManager() {
    }

    /**
     * Loads the settings once a session, or again when forced.
     */
    public static void load(boolean force) {
        if (force || loadTime == 0L) {
            loadTime = System.currentTimeMillis();
            FocusPrefs.getInstance().putLong("safe_config_load_time", loadTime);
        }
    }
}
