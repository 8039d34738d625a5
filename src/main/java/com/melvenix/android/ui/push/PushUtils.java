package com.melvenix.android.ui.push;

import android.app.Activity;
import android.content.Context;

/**
 * The push channel: started when the user takes messages, resumed with the home screen.
 */
public final class PushUtils {

    private static boolean started;
    /** Set once the push service has registered this device. */
    public static boolean isRegistered;
    private static long lastResumeTime;

    private PushUtils() {
    }

    public static void start(Context context) {
        started = true;
    }

    public static void resume(Activity activity) {
        lastResumeTime = System.currentTimeMillis();
    }

    /** Stops the push channel and forgets what it held. */
    public static void clearPushData(Context context) {
        started = false;
        lastResumeTime = 0;
    }

    public static boolean isStarted() {
        return started;
    }

    public static long getLastResumeTime() {
        return lastResumeTime;
    }

    public static void startPush(Context context) {
        start(context);
    }

    /** Stops the push channel; messages no longer arrive until it is started again. */
    public static void stopPush(Context context) {
        started = false;
    }
}
