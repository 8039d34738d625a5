package com.galvonex.context;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Reaches the application context from code that has no context of its own.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static Context getAppContext() {
        return MelvenixApplication.getContext();
    }

    public static Context getContext() {
        return getAppContext();
    }
}
