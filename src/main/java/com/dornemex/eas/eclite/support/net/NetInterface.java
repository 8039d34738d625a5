/*
 * Sends an eclite request without waiting. The request's JSON is posted to its path, the body is
 * decoded into the caller's response in parse, and onSuccess or onFailure hands that same response
 * object to the callback. On failure, setError clears ok and records the message before the
 * callback runs.
 */
package com.dornemex.eas.eclite.support.net;

import com.dornemex.eas.eclite.ui.callback.RequestCallback;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an eclite request: the server's answer is decoded into the response, which the callback
 * receives on the main thread. A failed call gives a response that is not ok.
 */
public final class NetInterface {

    private NetInterface() {
    }

    public static void send(final EcliteRequest request, final ServerResponse response, final RequestCallback callback) {
        // Returns at once; one of the two callbacks runs later.
        RequestManager.getInstance().enqueue(new PureJSONRequest<ServerResponse>(UrlUtils.buildUrl(request.getPath()),
                new Response.Callback<ServerResponse>() {
                    @Override
                    protected void onSuccess(ServerResponse result) {
                        // result is the same object as response, returned by parse.
                        callback.onResult(result);
                    }

                    @Override
                    protected void onFailure(NetworkException error) {
                        // Fields decode had already set stay set; only ok and error are
                        // overwritten.
                        response.setError(error.getMessage());
                        callback.onResult(response);
                    }
                }) {
            @Override
            public String getPureJSON() throws JSONException {
                return request.getJSON().toString();
            }

            @Override
            protected ServerResponse parse(String result) throws ParseException {
                try {
                    // decode may fill the response partly before it throws.
                    response.decode(new JSONObject(result));
                } catch (Exception e) {
                    throw new ParseException(e);
                }
                return response;
            }
        });
    }
}
