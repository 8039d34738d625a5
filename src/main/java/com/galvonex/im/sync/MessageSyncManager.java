package com.galvonex.im.sync;

import com.galvonex.im.push.ImConnection;

/**
 * Keeps the local messages in step with the server while started: the IM connection is opened, and
 * the commands the server pushes on it start the syncs.
 */
public class MessageSyncManager {

    private static final MessageSyncManager instance = new MessageSyncManager();

    private volatile boolean started;

    public static MessageSyncManager getInstance() {
        return instance;
    }

    public void start() {
        started = true;
        ImConnection.getInstance().connect();
    }

    public boolean isStarted() {
        return started;
    }
}
