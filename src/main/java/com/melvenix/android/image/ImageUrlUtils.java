package com.melvenix.android.image;

import com.galvonex.networksdk.config.NetworkConfig;

/**
 * Image addresses: a server path becomes a full URL on the app's host.
 */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    public static String getImageUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            return url;
        }
        return NetworkConfig.getHost() + (url.startsWith("/") ? url : "/" + url);
    }
}
