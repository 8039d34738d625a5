package com.galvonex.im.mars;

/**
 * The settings of the long connection: the server's public key.
 */
public class MarsConfig {

    private String publicKey = "";

    public String getPublicKey() {
        return publicKey;
    }
}
