package com.dornemex.eas.eclite.support.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of the server's eclite API: a POST of getJSON to the path.
 */
public abstract class EcliteRequest {

    public abstract String getPath();

    public JSONObject getJSON() throws JSONException {
        return new JSONObject();
    }
}
