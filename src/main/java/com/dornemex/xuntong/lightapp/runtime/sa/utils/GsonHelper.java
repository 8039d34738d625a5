package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import com.google.gson.Gson;

/**
 * Gson instances; the no-null one leaves null fields out of what it writes.
 */
public final class GsonHelper {

    private static final Gson NO_NULL = new Gson();

    private GsonHelper() {
    }

    public static Gson getNoNullInstance() {
        return NO_NULL;
    }
}
