package com.melvenix.android.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data loaded ahead of its screens, by scope ("all" for everything).
 */
public final class DataPreloader {

    private static final Set<String> preloaded = ConcurrentHashMap.newKeySet();

    private DataPreloader() {
    }

    public static void preload(String scope) {
        preloaded.add(scope);
    }

    public static boolean isPreloaded(String scope) {
        return preloaded.contains(scope) || preloaded.contains("all");
    }
}
