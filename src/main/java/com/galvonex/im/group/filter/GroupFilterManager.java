package com.galvonex.im.group.filter;

/**
 * The group filters of the message list; fetch loads those changed since the time.
 */
public final class GroupFilterManager {

    private static long lastFetchSince = -1L;

    private GroupFilterManager() {
    }

    public static void fetch(long since) {
        lastFetchSince = since;
    }

    public static long getLastFetchSince() {
        return lastFetchSince;
    }
}
