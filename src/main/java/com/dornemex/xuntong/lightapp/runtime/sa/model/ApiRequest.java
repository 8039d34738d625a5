package com.dornemex.xuntong.lightapp.runtime.sa.model;

import org.json.JSONObject;

/**
 * A page's call of a JS API: the API's name and its parameters (null when the page sent none), as
 * the bridge's request holds them.
 */
public class ApiRequest extends com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiRequest {

    public ApiRequest(String name, JSONObject params) {
        super(name, params);
    }
}
