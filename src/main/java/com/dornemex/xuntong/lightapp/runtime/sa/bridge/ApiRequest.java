package com.dornemex.xuntong.lightapp.runtime.sa.bridge;

import org.json.JSONObject;

/**
 * A mini app page's call of a JS API: the API's name and its parameters (null when the page sent
 * none).
 */
public class ApiRequest {
    private final String name;
    private final JSONObject params;

    public ApiRequest(String name, JSONObject params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }
}
