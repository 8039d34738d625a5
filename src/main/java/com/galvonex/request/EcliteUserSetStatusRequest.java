package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

/**
 * Sets one of the user's status flags: the body gives its name and value; the answer
 * holds the value now kept under its name.
 */
public class EcliteUserSetStatusRequest extends PureJSONRequest<JSONObject> {

    private final String json;

    public EcliteUserSetStatusRequest(String json, Response.Listener<JSONObject> listener) {
        super(UrlUtils.buildUrl("gateway/ecLite/user/setStatus"), listener);
        this.json = json;
    }

    @Override
    public String getPureJSON() {
        return json;
    }

    @Override
    protected JSONObject parse(String result) throws ParseException {
        return JsonAnswer.data(result);
    }
}
