package com.galvonex.networksdk;

/**
 * Holds the signed-in user's open token, which requests that ask for it send in their headers.
 */
public final class NetworkSdk {

    private static final NetworkSdk INSTANCE = new NetworkSdk();

    private volatile String openToken;

    private NetworkSdk() {
    }

    public static NetworkSdk getInstance() {
        return INSTANCE;
    }

    public String getOpenToken() {
        return openToken;
    }

    /**
     * Set at sign-in, cleared (null) at sign-out.
     */
    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }
}
