package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

/**
 * A received chat message. status: 0 unread, 1 read, 3 withdrawn; msgType 2 text, 3 voice.
 */
public class RecMessageItem {
    public String msgId;
    public String groupId;
    public int msgType;
    public int status;
    public String content;

    public RecMessageItem() {
    }

    public RecMessageItem(JSONObject json) {
        msgId = json.optString("msgId");
        groupId = json.optString("groupId");
        msgType = json.optInt("msgType");
        status = json.optInt("status");
        content = json.optString("content");
    }
}
