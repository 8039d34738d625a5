package com.melvenix.android.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends messages on behalf of the user. Files wait in the outbox until the IM connection takes them.
 */
public class MessageModel {

    private static final MessageModel instance = new MessageModel();

    private final List<Object> outbox = new ArrayList<>();

    public static MessageModel getInstance() {
        return instance;
    }

    /**
     * Queues files (paths) to send; compress shrinks images first, toSelf sends them to the user's
     * own file helper, and the callback, if any, runs once they are queued.
     */
    public synchronized void sendFiles(List<Object> files, boolean compress, boolean toSelf, Runnable callback) {
        outbox.addAll(files);
        if (callback != null) {
            callback.run();
        }
    }
}
