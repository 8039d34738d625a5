package com.melvenix.android.domain;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A message received through push, kept as the JSON it came in.
 */
public class PushMessage implements Serializable {

    public static final String INTENT_EXTRA = "NOTIFICATION_BAIDU_PUSH_MESSAGE";

    private final String json;

    private PushMessage(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    /**
     * The message of a JSON object's text; null when the text is not a JSON object.
     */
    public static PushMessage fromJSON(String json) {
        try {
            return new PushMessage(new JSONObject(json).toString());
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Puts the message on an intent, under the extra the home screen reads it from.
     */
    public static void helpPutIntentExtra(Intent intent, PushMessage message) {
        intent.putExtra(INTENT_EXTRA, message);
    }
}
