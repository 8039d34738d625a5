package com.galvonex.utils;

import android.os.SystemClock;

/**
 * Notes when the app's start flow began.
 */
public final class AppStartupHelper {

    private static volatile long startTime;

    private AppStartupHelper() {
    }

    public static void onStart() {
        startTime = SystemClock.elapsedRealtime();
    }
}
