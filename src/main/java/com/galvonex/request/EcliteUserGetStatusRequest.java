package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONObject;

/**
 * Reads one of the user's status flags: the body names it ({"name": ...}); the answer
 * holds it under its name.
 */
public class EcliteUserGetStatusRequest extends PureJSONRequest<JSONObject> {

    private final String json;

    public EcliteUserGetStatusRequest(String json, Response.Listener<JSONObject> listener) {
        super(UrlUtils.buildUrl("gateway/ecLite/user/getStatus"), listener);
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
