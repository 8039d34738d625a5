package com.melvenix.android.dao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account's open data access objects, by name; reset at logout.
 */
public final class DaoManager {

    private static final Map<String, Object> entries = new ConcurrentHashMap<>();

    private DaoManager() {
    }

    public static void reset() {
        entries.clear();
    }
}
