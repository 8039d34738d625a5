package com.galvonex.im.client;

/**
 * The IM connection's client: connected while the account is online, released when done with.
 */
public class ImClient {

    private static final ImClient instance = new ImClient();

    private volatile boolean connected;
    private volatile boolean released;

    public static ImClient getInstance() {
        return instance;
    }

    public void connect() {
        connected = true;
        released = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void release() {
        connected = false;
        released = true;
    }
}
