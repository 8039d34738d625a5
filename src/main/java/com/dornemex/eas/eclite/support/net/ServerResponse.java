package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

/**
 * The answer of the server's eclite API: {"success": bool, "error": text, "data": ...}.
 */
public class ServerResponse {

    private boolean ok;
    private String error;

    public boolean isOk() {
        return ok;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.ok = false;
        this.error = error;
    }

    /**
     * Reads the answer; subclasses read their data from it.
     */
    public void decode(JSONObject json) throws Exception {
        ok = json.optBoolean("success");
        error = json.optString("error", null);
    }
}
