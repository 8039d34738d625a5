package com.melvenix.client.channel;

import com.melvenix.client.config.ChannelConfig;

/**
 * The distribution channel, as ChannelConfig names it.
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    public static String getChannel() {
        return ChannelConfig.getChannel();
    }
}
