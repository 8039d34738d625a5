package com.galvonex.imsdk.mars.remote;

/**
 * Stands in for the proxy of the long-connection service, whose native library does not load on
 * the JVM: no session is open, so the session id is empty.
 */
public class MarsServiceProxy {

    private static final MarsServiceProxy instance = new MarsServiceProxy();

    public static MarsServiceProxy getInstance() {
        return instance;
    }

    public String getSessionId() {
        return "";
    }
}
