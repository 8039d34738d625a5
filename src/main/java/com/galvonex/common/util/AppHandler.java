/*
 * Holds one Handler on the main looper, created at class load, for posting work to the UI thread.
 */
package com.galvonex.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public final class AppHandler {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppHandler() {
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
