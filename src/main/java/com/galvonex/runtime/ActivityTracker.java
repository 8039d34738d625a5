package com.galvonex.runtime;

import android.app.Activity;
import android.content.Context;

import com.galvonex.networksdk.config.NetworkConfig;
import com.melvenix.android.config.MelvenixApplication;

/**
 * The running app's current activity, context and server host.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static String getHost() {
        return NetworkConfig.getHost();
    }

    public static Activity getCurrentActivity() {
        MelvenixApplication app = MelvenixApplication.getInstance();
        return app == null ? null : app.getCurrentActivity();
    }

    public static Context getAppContext() {
        return MelvenixApplication.getContext();
    }
}
