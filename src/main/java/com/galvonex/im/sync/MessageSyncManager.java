package com.galvonex.im.sync;

/**
 * Keeps the local messages in step with the server while started.
 */
public class MessageSyncManager {

    private static final MessageSyncManager instance = new MessageSyncManager();

    private volatile boolean started;

    public static MessageSyncManager getInstance() {
        return instance;
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
