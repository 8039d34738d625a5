package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import org.json.JSONObject;

/**
 * A workbench card's update, passed on to the page as it came.
 */
public class CloudWorkUpdateEvent {
    private final JSONObject jsonObject;

    public CloudWorkUpdateEvent(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
