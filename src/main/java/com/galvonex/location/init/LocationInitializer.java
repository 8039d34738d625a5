package com.galvonex.location.init;

import android.content.Context;

/**
 * Readies location for the modules that use it, once the user has agreed to the privacy policy.
 */
public final class LocationInitializer {

    private static volatile Context appContext;

    private LocationInitializer() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
