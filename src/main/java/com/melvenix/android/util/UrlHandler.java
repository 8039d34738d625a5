package com.melvenix.android.util;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.delegate.DelegateHelper;

/**
 * Opens the app's links: a screen started with a link hands it to the scheme delegates.
 */
public final class UrlHandler {

    private UrlHandler() {
    }

    /**
     * True when a scheme delegate took the link of the activity's intent.
     */
    public static boolean handleIntent(Activity activity) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (uri == null || !(activity instanceof FragmentActivity)) {
            return false;
        }
        return DelegateHelper.INSTANCE.parseNormalScheme((FragmentActivity) activity, uri);
    }
}
