package com.melvenix.android.ui.model;

import com.melvenix.android.util.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's custom emotions, kept as a JSON list of {fileId, emojiType} in the preferences.
 */
public class CustomEmotionModel {

    private static final CustomEmotionModel INSTANCE = new CustomEmotionModel();

    public static CustomEmotionModel getInstance() {
        return INSTANCE;
    }

    static JSONArray load() {
        try {
            return new JSONArray(new SharedPrefs("custom_emotion").getString("emotions", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Adds the file as an emotion, unless it is already one. */
    public void addEmotion(String emojiType, String fileId) {
        JSONArray emotions = load();
        for (int i = 0; i < emotions.length(); i++) {
            if (fileId.equals(emotions.optJSONObject(i).optString("fileId"))) {
                return;
            }
        }
        try {
            emotions.put(new JSONObject().put("fileId", fileId).put("emojiType", emojiType));
        } catch (JSONException e) {
            return;
        }
        new SharedPrefs("custom_emotion").putString("emotions", emotions.toString());
    }
}
