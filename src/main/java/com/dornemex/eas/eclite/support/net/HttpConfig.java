package com.dornemex.eas.eclite.support.net;

/**
 * The host of the older request layer.
 */
public final class HttpConfig {

    private static volatile String host;

    private HttpConfig() {
    }

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        HttpConfig.host = host;
    }
}
