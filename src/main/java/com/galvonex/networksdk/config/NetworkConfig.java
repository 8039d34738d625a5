package com.galvonex.networksdk.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The host every request URL is built on, and the headers sent with every request. The host is
 * pushed in by the app's environment switch (as it does for its other modules) and read when a
 * URL is built.
 */
public final class NetworkConfig {

    private static volatile String host = "https://www.app.example";

    private static volatile Map<String, String> commonHeaders = new HashMap<>();

    private NetworkConfig() {
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    /**
     * Rebuilds the common headers from the current state of the device, e.g. after its language
     * changed.
     */
    public static void refresh() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", Locale.getDefault().toLanguageTag());
        commonHeaders = headers;
    }

    /**
     * A copy: changing it changes nothing until it is handed to RequestManager.setCommonHeaders.
     */
    public static Map<String, String> getCommonHeaders() {
        return new HashMap<>(commonHeaders);
    }
}
