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

    /** A mini app's folder of the files its pages keep (made when missing). */
    public static String getCacheDir(String appId) {
        return mkdirs(MelvenixApplication.getContext().getCacheDir() + "/miniapp/" + appId + "/cache");
    }

    /** A mini app's folder of files in the making (made when missing). */
    public static String getTempDir(String appId) {
        return mkdirs(MelvenixApplication.getContext().getCacheDir() + "/miniapp/" + appId + "/temp");
    }

    private static String mkdirs(String path) {
        new java.io.File(path).mkdirs();
        return path;
    }
}
