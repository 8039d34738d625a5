package com.galvonex.log;

import android.util.Log;

/**
 * The app's log.
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
