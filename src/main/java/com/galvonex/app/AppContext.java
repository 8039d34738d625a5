package com.galvonex.app;

import android.content.Context;

/**
 * The app's context for code that has no Activity at hand.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return ActivityTracker.getContext();
    }
}
