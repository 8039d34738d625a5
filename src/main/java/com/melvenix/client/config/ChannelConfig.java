package com.melvenix.client.config;

/**
 * The distribution channel this build was made for.
 */
public final class ChannelConfig {

    private static final String CHANNEL = "official";

    private ChannelConfig() {
    }

    public static String getChannel() {
        return CHANNEL;
    }
}
