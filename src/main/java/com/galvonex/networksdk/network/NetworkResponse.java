package com.galvonex.networksdk.network;

import java.io.InputStream;

/**
 * A successful HTTP answer whose body is still to be read.
 */
public class NetworkResponse {

    private final InputStream inputStream;

    public NetworkResponse(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
