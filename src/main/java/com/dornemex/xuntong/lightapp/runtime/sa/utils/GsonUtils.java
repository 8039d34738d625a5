/*
 * Hands out one Gson with default settings, which leaves null fields out; both getters return that
 * same instance.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;

/**
 * The shared Gson.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getNoNullInstance() {
        return GSON;
    }
}
