package com.galvonex.utils;

import android.content.Context;

/**
 * Lets the modules start once the user has agreed to the privacy policy.
 */
public final class ModuleInitializer {

    private static volatile boolean initialized;

    private ModuleInitializer() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}
