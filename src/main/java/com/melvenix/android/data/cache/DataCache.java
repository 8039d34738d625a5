package com.melvenix.android.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data loaded for the logged-in account, kept in memory; reset at logout.
 */
public final class DataCache {

    private static final Map<String, Object> entries = new ConcurrentHashMap<>();

    private DataCache() {
    }

    public static void reset() {
        entries.clear();
    }
}
