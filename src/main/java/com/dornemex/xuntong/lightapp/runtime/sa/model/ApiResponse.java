package com.dornemex.xuntong.lightapp.runtime.sa.model;

import org.json.JSONObject;

/**
 * The answer to a page's JS API call: success (true unless an operation says otherwise), the
 * error message of a failure, and the result.
 */
public class ApiResponse {
    public boolean success = true;
    public String error;
    private JSONObject result;

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public JSONObject getResult() {
        return result;
    }
}
