/*
 * Builds the JSON body of a login call to the account server and gives back the answer's data
 * object. The two factories choose the path and the body. getPureJSON sends that body as it is.
 * parse hands the raw answer to JsonAnswer.data, and the listener receives whatever that returns.
 */
package com.galvonex.account.auth;

import android.os.Build;

import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.request.JsonAnswer;
import com.galvonex.utils.DeviceIdManager;
import com.melvenix.android.util.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login at the account server: by account and password, or by a saved token. The answer's data
 * holds the token pair and the user.
 */
public class LoginRequest extends PureJSONRequest<JSONObject> {

    private final JSONObject body;

    private LoginRequest(String path, JSONObject body, Response.Listener<JSONObject> listener) {
        // The relative path becomes a full address through UrlUtils.buildUrl.
        super(UrlUtils.buildUrl(path), listener);
        this.body = body;
    }

    public static LoginRequest byAccount(String account, String password, Response.Listener<JSONObject> listener) {
        try {
            return new LoginRequest("openauth/api/login",
                    new JSONObject().put("account", account).put("password", password)
                            // the device logging in, which the account's device list shows
                            .put("deviceId", DeviceIdManager.getInstance().getDeviceId()).put("deviceName", Build.MODEL)
                            .put("deviceType", "ANDROID").put("deviceOs", "Android " + Build.VERSION.RELEASE), listener);
        } catch (JSONException e) {
            // Every key here is a fixed string, so a JSONException is not expected. It is rethrown
            // unchecked, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }

    public static LoginRequest byToken(String token, String tokenSecret, String eid, Response.Listener<JSONObject> listener) {
        try {
            // With org.json, putting a null value removes the key. A null eid, as loginByToken
            // passes, leaves eid out of the body entirely, and a null saved token does the same
            // for token.
            return new LoginRequest("openauth/api/tokenLogin",
                    new JSONObject().put("token", token).put("tokenSecret", tokenSecret).put("eid", eid), listener);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getPureJSON() {
        // The body is built once, in the factory. Each send writes out the same object again.
        return body.toString();
    }

    @Override
    protected JSONObject parse(String result) throws ParseException {
        return JsonAnswer.data(result);
    }
}
