package com.galvonex.app;

import android.app.Activity;
import android.app.Application;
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

    public static Application getApplication() {
        return MelvenixApplication.getInstance();
    }

    /** The resumed activity, or null when none is. */
    public static Activity getCurrentActivity() {
        MelvenixApplication app = MelvenixApplication.getInstance();
        return app == null ? null : app.getCurrentActivity();
    }
}
