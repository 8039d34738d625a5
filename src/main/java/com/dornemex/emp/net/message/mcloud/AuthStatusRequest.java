package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.EcliteRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the enterprise authentication state of the current company, for the current user.
 */
public class AuthStatusRequest extends EcliteRequest {

    public static AuthStatusRequest create() {
        return new AuthStatusRequest();
    }

    @Override
    public String getPath() {
        return "gateway/openorg/enterprise/authStatus";
    }

    @Override
    public JSONObject getJSON() throws JSONException {
        return new JSONObject().put("eid", Me.get().open_eid).put("userId", Me.get().userId);
    }
}
