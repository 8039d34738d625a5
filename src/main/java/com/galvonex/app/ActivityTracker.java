package com.galvonex.app;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Where code without an Activity at hand gets the app's context.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static Context getContext() {
        return MelvenixApplication.getContext();
    }
}
