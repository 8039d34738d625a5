/*
 * Holds the app's folder paths, fixed once when the class is first loaded.
 */
package com.dornemex.eas.eclite.commons;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's folders.
 */
public final class AppPaths {

    /**
     * Ends with a slash, so file names append directly.
     */
    public static final String cachePath = MelvenixApplication.getContext().getCacheDir().getAbsolutePath() + "/app/";

    private AppPaths() {
    }
}
