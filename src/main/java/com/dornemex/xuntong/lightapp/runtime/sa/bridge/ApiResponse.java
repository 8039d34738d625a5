package com.dornemex.xuntong.lightapp.runtime.sa.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a mini app page's JS API call, sent once to the page's callback. An async call
 * is answered when its operation calls success or fail; a sync one when the operation returns
 * (MiniAppOperation.execute), with success unless the operation failed it.
 */
public class ApiResponse {

    /** Where the answer goes: the page's JS callback. */
    public interface Callback {
        void onResponse(JSONObject answer);
    }

    private final Callback callback;
    private boolean async;
    private boolean success = true;
    private String error;
    private JSONObject data;
    private boolean sent;

    public ApiResponse(Callback callback) {
        this.callback = callback;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public boolean isAsync() {
        return async;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public JSONObject getData() {
        return data;
    }

    public void success(JSONObject data) {
        this.success = true;
        this.data = data;
        if (async) {
            send();
        }
    }

    public void fail(String error) {
        this.success = false;
        this.error = error;
        if (async) {
            send();
        }
    }

    /** Sends the answer to the page's callback; later calls send nothing. */
    public void send() {
        if (sent) {
            return;
        }
        sent = true;
        try {
            callback.onResponse(new JSONObject().put("success", success).putOpt("error", error).putOpt("data", data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
