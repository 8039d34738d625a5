/*
 * Static access to the application context through MelvenixApplication, for code that has no
 * Context of its own.
 */
package com.galvonex.common.util;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

public class ContextUtils {
    /** The application's context. */
    public static Context getContext() {
        return MelvenixApplication.getContext();
    }
}
