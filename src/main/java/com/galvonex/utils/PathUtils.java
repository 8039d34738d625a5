package com.galvonex.utils;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's folders.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The folder of the app's own data files.
     */
    public static String getDataDir() {
        return MelvenixApplication.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * The folder of the mini apps' packages.
     */
    public static String getMiniAppRootPath() {
        return getDataDir() + "/miniapp";
    }
}
