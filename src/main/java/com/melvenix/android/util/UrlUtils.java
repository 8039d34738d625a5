package com.melvenix.android.util;

import com.galvonex.networksdk.config.NetworkConfig;

/**
 * Server URLs: a path, with or without its leading '/', put on the host NetworkConfig names at
 * the time of the call, e.g. "gateway/x" on "https://h.example" gives "https://h.example/gateway/x".
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String buildUrl(String path) {
        String host = NetworkConfig.getHost();
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return path.startsWith("/") ? host + path : host + "/" + path;
    }

    public static String createDefaultUrl(String path) {
        return buildUrl(path);
    }

    public static String getFullUrl(String path) {
        return buildUrl(path);
    }
}
