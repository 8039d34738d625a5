package com.galvonex.im.chat.entity;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file message's file, read from the message's JSON content: its file id and, for an emotion
 * sent as a file, the emotion's type.
 */
public class FileMsgEntity {
    public String fileId;
    public String emojiType;

    public FileMsgEntity(RecMessageItem msg) {
        try {
            JSONObject json = new JSONObject(msg.content);
            fileId = json.optString("fileId");
            emojiType = json.optString("emojiType");
        } catch (JSONException | NullPointerException e) {
            // not a file's JSON: no file id
        }
    }
}
