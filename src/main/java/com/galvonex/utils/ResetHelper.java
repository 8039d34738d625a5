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
            deleteRecursively(files[i]);
        }
        CommonPrefs.getInstance().putBoolean("need_reset", false);
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteRecursively(children[i]);
        }
        file.delete();
    }
}
