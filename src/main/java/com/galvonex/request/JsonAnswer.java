package com.galvonex.request;

import com.galvonex.networksdk.exception.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's {"success": bool, "error": text, "data": ...} answers.
 */
public final class JsonAnswer {

    private JsonAnswer() {
    }

    /** The data object of a successful answer; an unsuccessful one fails with its error text. */
    public static JSONObject data(String result) throws ParseException {
        try {
            JSONObject json = new JSONObject(result);
            if (!json.optBoolean("success")) {
                throw new ParseException(new Exception(json.optString("error", "request failed")));
            }
            JSONObject data = json.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (JSONException e) {
            throw new ParseException(e);
        }
    }
}
