package com.melvenix.android.util;

import android.net.Uri;

/**
 * Kinds of links in messages.
 */
public final class LinkUtils {

    private LinkUtils() {
    }

    /** True for a link to a page of the app's own host (a light app), which opens without asking. */
    public static boolean isLightAppUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String ownHost = Uri.parse(UrlUtils.buildUrl("")).getHost();
        return host != null && host.equalsIgnoreCase(ownHost);
    }
}
