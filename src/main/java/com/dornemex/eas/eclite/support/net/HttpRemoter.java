/*
 * Sends an eclite request on the calling thread and waits. The request's JSON is posted to its
 * path, the body is decoded into the caller's response object, and a failure marks that same
 * object with the error. The caller reads the outcome from the response it passed in, not from a
 * return value.
 */
package com.dornemex.eas.eclite.support.net;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an eclite request and waits for the answer, which is decoded into the response (for
 * background threads). A failed call leaves the response not ok.
 */
public final class HttpRemoter {

    private HttpRemoter() {
    }

    public static void sendRequest(final EcliteRequest request, final ServerResponse response) {
        // Blocks until the call completes.
        Response<ServerResponse> result = RequestManager.getInstance().execute(
                new PureJSONRequest<ServerResponse>(UrlUtils.buildUrl(request.getPath()), null) {
                    @Override
                    public String getPureJSON() throws JSONException {
                        return request.getJSON().toString();
                    }

                    @Override
                    protected ServerResponse parse(String body) throws com.galvonex.networksdk.exception.ParseException {
                        try {
                            // Any decode failure, bad JSON included, is wrapped as a
                            // ParseException.
                            response.decode(new JSONObject(body));
                        } catch (Exception e) {
                            throw new com.galvonex.networksdk.exception.ParseException(e);
                        }
                        return response;
                    }
                });
        if (!result.isSuccess()) {
            NetworkException error = result.getError();
            // A null error leaves the message null; setError clears ok either way.
            response.setError(error == null ? null : error.getMessage());
        }
    }
}
