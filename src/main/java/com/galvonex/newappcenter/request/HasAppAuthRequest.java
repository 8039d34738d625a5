/*
 * Asks the app store with a GET whether the current user may manage apps and the app market, and
 * turns the JSON reply into an AppAuthInfo. The user is named in a request header.
 */
package com.galvonex.newappcenter.request;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Whether the user (the X-Requested-userId header) may manage apps and the app market.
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
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // The header is added to the map Request builds, so any headers the base class put in are
        // kept.
        headers.put("X-Requested-userId", Me.get().userId);
        return headers;
    }

    @Override
    protected AppAuthInfo parse(String result) throws ParseException {
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            AppAuthInfo info = new AppAuthInfo();
            // A reply without a data object is not an error: both flags stay false, as does any
            // flag that data lacks.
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
