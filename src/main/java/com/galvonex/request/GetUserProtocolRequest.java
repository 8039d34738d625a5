package com.galvonex.request;

import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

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

    @Override
    protected Result parse(String result) throws ParseException {
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            Result parsed = new Result();
            parsed.userProtocolInfo = new UserProtocolInfo();
            if (data != null) {
                parsed.userProtocolInfo.isAgree = data.optBoolean("isAgree");
                parsed.userProtocolInfo.title = data.optString("title", null);
                parsed.userProtocolInfo.url = data.optString("url", null);
            }
            return parsed;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
