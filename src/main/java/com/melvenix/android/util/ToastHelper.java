/*
 * Shows toasts. Every method ends in Toast.makeText(...).show(), with LENGTH_SHORT except
 * showWithDuration, which uses the duration it is given. showToast(String) takes the application
 * context, for callers without an activity.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.widget.Toast;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Short messages to the user.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        showToast(MelvenixApplication.getContext(), text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    /**
     * getString throws Resources.NotFoundException for an id that is not a string resource.
     */
    public static void showTextRes(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showWithDuration(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
