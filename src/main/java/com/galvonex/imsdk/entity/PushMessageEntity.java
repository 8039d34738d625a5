package com.galvonex.imsdk.entity;

import org.json.JSONObject;

/**
 * A message change pushed directly: which message, and which of its data changed.
 */
public class PushMessageEntity {
    public final String msgId;
    public final String groupId;
    public final String dataKey;
    public final JSONObject json;

    public PushMessageEntity(JSONObject json) {
        this.json = json;
        msgId = json.optString("msgId");
        groupId = json.optString("groupId");
        dataKey = json.optString("dataKey");
    }
}
