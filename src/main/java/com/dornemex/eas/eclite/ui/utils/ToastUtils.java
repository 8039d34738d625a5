/*
 * Shows a short on-screen message by passing it, with the context, to ToastHelper.
 */
package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;

import com.melvenix.android.util.ToastHelper;

/**
 * Short messages on screen.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showMessage(Context context, String message) {
        ToastHelper.show(context, message);
    }
}
