package com.dornemex.eas.eclite.support.net;

import android.content.Context;

import com.dornemex.eas.eclite.ui.callback.ResponseCallback;

/**
 * Sends an eclite request through NetInterface; the decoded response (not a success when the call
 * failed) goes to the callback on the main thread.
 */
public final class NetClient {

    private NetClient() {
    }

    public static void request(Context context, EcliteRequest request, Response response, final ResponseCallback callback) {
        NetInterface.send(request, response, result -> callback.onResponse(result));
    }
}
