package com.dornemex.eas.eclite.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A received chat message. status: 0 unread, 1 read, 3 withdrawn; msgType 2 text, 3 voice, 7 app
 * share (content: the share's JSON: webpageUrl, title, appName, lightAppId), 8 file (content: the
 * file's JSON), 9 business card (content: the card's JSON: url or personId, name).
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
