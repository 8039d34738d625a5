/*
 * Sends debug messages to the Android log under the tag Euterpe.
 */
package com.galvonex.euterpelib.util;

import android.util.Log;

/**
 * The audio player's log.
 */
public final class EuterpeLog {

    private EuterpeLog() {
    }

    public static void log(String msg) {
        Log.d("Euterpe", msg);
    }
}
