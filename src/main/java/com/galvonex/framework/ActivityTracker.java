package com.galvonex.framework;

import android.app.Activity;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The activity on top, for code that has none at hand.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static Activity getTopActivity() {
        MelvenixApplication app = MelvenixApplication.getInstance();
        return app == null ? null : app.getCurrentActivity();
    }
}
