package com.galvonex.env;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * What the modules share of the running app: the host and the resumed activity.
 */
public final class AppEnv {

    private static volatile String host;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AppEnv() {
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        AppEnv.host = host;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
