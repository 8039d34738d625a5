package com.galvonex.newappcenter.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the user may manage apps and the app market.
 */
public class HasAppAuthRequest extends Request<HasAppAuthRequest.AppAuthInfo> {

    public static class AppAuthInfo {
        public boolean isAppAuth;
        public boolean hasMarketAuth;
    }

    public HasAppAuthRequest(Response.Listener<AppAuthInfo> listener) {
        super(0, UrlUtils.buildUrl("appstore/api/auth/hasAppAuth"), listener);
    }

    @Override
    protected AppAuthInfo parse(String result) throws ParseException {
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            AppAuthInfo info = new AppAuthInfo();
            if (data != null) {
                info.isAppAuth = data.optBoolean("isAppAuth");
                info.hasMarketAuth = data.optBoolean("hasMarketAuth");
            }
            return info;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
