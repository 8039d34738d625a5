package com.galvonex.contact.status.domain;

import org.json.JSONObject;

/**
 * A work status: its emoji key and its text, read from the status JSON.
 */
public class StatusInfo {

    private String emoji;
    private String status;

    public StatusInfo() {
    }

    public StatusInfo(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        emoji = object.optString("emoji", null);
        status = object.optString("status", null);
    }

    public String getEmoji() {
        return emoji;
    }

    public String getStatus() {
        return status;
    }
}
