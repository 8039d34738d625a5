package com.galvonex.imsdk.client;

import android.content.Context;

import com.galvonex.im.client.ImClient;

/**
 * The IM module's entry for the account.
 */
public final class ImSdkClient {

    private ImSdkClient() {
    }

    /**
     * Ends the account's IM session: the connection is dropped.
     */
    public static void logout(Context context) {
        ImClient.getInstance().disconnect();
    }
}
