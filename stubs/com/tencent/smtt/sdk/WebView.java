package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 web engine's SDK: with no X5 core there is no X5 crash to describe.
 */
public final class WebView {

    private WebView() {
    }

    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
