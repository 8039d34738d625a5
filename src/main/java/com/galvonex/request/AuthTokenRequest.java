/*
 * Sends four form parameters and parses the data object of the reply into a TokenInfo. getParams
 * hands over the map that setParams fills, so setParams must come before the request is sent.
 */
package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Trades the open token for an access token of an app key on this device.
 */
public class AuthTokenRequest extends Request<AuthTokenRequest.TokenInfo> {

    public static class TokenInfo {
        public String accessToken;
        public long expiresIn;
    }

    private final Map<String, String> params = new HashMap<>();

    public AuthTokenRequest(Response.Listener<TokenInfo> listener) {
        super(1, UrlUtils.buildUrl("openauth2/api/token"), listener);
    }

    public void setParams(String openToken, String appKey, String deviceId, String scope) {
        // String.valueOf turns a null argument into the text "null", so all four keys are always
        // present.
        params.put("openToken", String.valueOf(openToken));
        params.put("appKey", String.valueOf(appKey));
        params.put("deviceId", String.valueOf(deviceId));
        params.put("scope", String.valueOf(scope));
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    protected TokenInfo parse(String result) throws ParseException {
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            TokenInfo info = new TokenInfo();
            // A reply without a data object still parses: the TokenInfo comes back with a null
            // token and expiresIn 0.
            if (data != null) {
                // The null fallback keeps a missing accessToken null rather than empty.
                info.accessToken = data.optString("accessToken", null);
                info.expiresIn = data.optLong("expiresIn");
            }
            return info;
        } catch (JSONException e) {
            // Only malformed JSON fails, and it is rethrown as the network library's
            // ParseException.
            throw new ParseException(e);
        }
    }
}
