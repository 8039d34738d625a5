package com.galvonex.global.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the modules share for the logged-in account; reset at logout.
 */
public final class GlobalCache {

    private static final Map<String, Object> entries = new ConcurrentHashMap<>();

    private GlobalCache() {
    }

    public static void reset() {
        entries.clear();
    }
}
