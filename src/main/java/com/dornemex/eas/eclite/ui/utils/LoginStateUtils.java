package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;

import com.melvenix.android.config.AuthState;
import com.melvenix.android.data.prefs.CommonPrefs;

/**
 * The login state of the app.
 */
public final class LoginStateUtils {

    private LoginStateUtils() {
    }

    /**
     * Back to logged out: the session is dropped and the app no longer counts as logged in.
     */
    public static void reset(Context context) {
        AuthState.reset();
        CommonPrefs.setLoggedIn(false);
    }
}
