package com.galvonex.utils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;

import java.io.File;

/**
 * A pending reset of the local caches (flagged under "need_reset"), run before the next entry
 * into the app.
 */
public class ResetHelper {

    public static boolean needReset() {
        return CommonPrefs.getInstance().getBoolean("need_reset", false);
    }

    public static void reset() {
        File[] files = MelvenixApplication.getContext().getCacheDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        CommonPrefs.getInstance().putBoolean("need_reset", false);
    }
}
