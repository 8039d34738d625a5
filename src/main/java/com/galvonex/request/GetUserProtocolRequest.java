/*
 * Asks the server for the current user's agreement. getParams adds the user's id, and parse reads
 * isAgree, title and url from the answer's data object into a new UserProtocolInfo. The request is
 * built with no listener.
 */
package com.galvonex.request;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user agreement and whether the user agreed to it.
 */
public class GetUserProtocolRequest extends Request<GetUserProtocolRequest.Result> {

    public static class Result {
        public UserProtocolInfo userProtocolInfo;
    }

    public GetUserProtocolRequest() {
        super(0, UrlUtils.buildUrl("openaccess/user/protocol"), null);
    }

    /** The agreement is agreed per user: the current one is asked about. */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // Me.get() has to hold the signed-in user when the params are read.
        params.put("userId", Me.get().id);
        return params;
    }

    @Override
    protected Result parse(String result) throws ParseException {
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            Result parsed = new Result();
            parsed.userProtocolInfo = new UserProtocolInfo();
            // Without a data object the result still carries an empty UserProtocolInfo, with
            // isAgree false and title and url null.
            if (data != null) {
                parsed.userProtocolInfo.isAgree = data.optBoolean("isAgree");
                parsed.userProtocolInfo.title = data.optString("title", null);
                parsed.userProtocolInfo.url = data.optString("url", null);
            }
            return parsed;
        } catch (JSONException e) {
            // An answer that is not a JSON object surfaces as a ParseException.
            throw new ParseException(e);
        }
    }
}
