package com.melvenix.android.ui.push;

import android.content.Context;

import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.util.PushMessageCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the messages of a tapped Huawei push notification: each item's "data" becomes the push
 * message the home screen opens next.
 */
public final class HuaWeiMessageReceiver {

    private HuaWeiMessageReceiver() {
    }

    public static void handleMessages(Context context, String messages) {
        try {
            JSONArray array = new JSONArray(messages);
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i).optJSONObject("data");
                PushMessage message = data == null ? null : PushMessage.fromJSON(data.toString());
                if (message != null) {
                    PushMessageCache.getInstance().put(message);
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
