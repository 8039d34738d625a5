package com.dornemex.eas.eclite.ui.utils;

import com.melvenix.android.config.AuthState;

/**
 * What follows a switch of the server environment.
 */
public final class EnvUtils {

    private EnvUtils() {
    }

    /**
     * The session belongs to the old environment's server, so it is dropped.
     */
    public static void onEnvChanged() {
        AuthState.reset();
    }
}
