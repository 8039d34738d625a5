package com.galvonex.log;

/**
 * Logs a module's events.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
