package com.melvenix.android.util.message;

/**
 * The message list's state: refresh asks it to be reloaded.
 */
public final class MessageUtils {

    private static long lastRefreshTime;

    private MessageUtils() {
    }

    public static void refresh() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public static long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
