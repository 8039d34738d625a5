package com.melvenix.android.util;

import com.dornemex.eas.eclite.commons.AppPaths;

import java.io.File;

/**
 * Makes the app's folders once storage may be used.
 */
public final class StorageInitHelper {

    private StorageInitHelper() {
    }

    public static void init() {
        new File(AppPaths.cachePath).mkdirs();
    }
}
