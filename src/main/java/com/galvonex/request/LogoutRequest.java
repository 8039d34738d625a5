package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

/**
 * Ends the session on the server; the answer is its raw text.
 */
public class LogoutRequest extends Request<String> {

    public LogoutRequest(Response.Listener<String> listener) {
        super(1, UrlUtils.buildUrl("openaccess/user/logout"), listener);
    }

    @Override
    protected String parse(String result) {
        return result;
    }
}
