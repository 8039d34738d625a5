package com.galvonex.utils;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's storage.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The root of the app's files on the device's storage. */
    public static String getRootPath() {
        return MelvenixApplication.getContext().getFilesDir().getAbsolutePath();
    }
}
