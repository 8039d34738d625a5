/*
 * Sends a POST (method 1) whose body is the text from getPureJSON, encoded as UTF-8 and labeled as
 * JSON. It takes the place of the form that Request would build from getParams.
 */
package com.galvonex.networksdk.request;

import com.galvonex.networksdk.network.Response;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * A POST whose body is the JSON text getPureJSON builds.
 */
public abstract class PureJSONRequest<T> extends Request<T> {

    public PureJSONRequest(String url, Response.Listener<T> listener) {
        super(1, url, listener);
    }

    public abstract String getPureJSON() throws JSONException;

    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBody() throws JSONException {
        // A JSONException from getPureJSON passes out of getBody to its caller unchanged.
        return getPureJSON().getBytes(StandardCharsets.UTF_8);
    }
}
