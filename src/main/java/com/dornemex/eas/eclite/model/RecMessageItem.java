package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A received chat message. status: 0 unread, 1 read, 3 withdrawn; msgType 2 text, 3 voice, 8 file
 * (content: the file's JSON).
 */
public class RecMessageItem implements Serializable {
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

    public boolean isFileMsg() {
        return msgType == 8;
    }
}
