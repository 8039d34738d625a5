package com.melvenix.android.util.message;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * The message list's state: refresh asks it to be reloaded; messages made ready to share.
 */
public final class MessageUtils {

    private static long lastRefreshTime;

    private MessageUtils() {
    }

    public static void refresh() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public static long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /** A message without content is shared as empty text. */
    public static void prepareForShare(RecMessageItem msg) {
        if (msg.content == null) {
            msg.content = "";
        }
    }
}
