/*
 * Decodes the data object of the authentication-state answer into public fields, after the base
 * response has done its own decoding.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The enterprise authentication state: status (-1 none, 0 checking, 1 verified, 2 failed), whether
 * the user is an admin, the features authentication brings, and why it failed.
 */
public class AuthStatusResponse extends Response {

    public int status = -1;
    public boolean isAdmin;
    public List<String> features = new ArrayList<>();
    public List<String> failReasons = new ArrayList<>();
    public String failSuggest;

    @Override
    public void decode(JSONObject json) throws Exception {
        super.decode(json);
        JSONObject data = json.optJSONObject("data");
        // With no data object every field keeps its start value: status -1, both lists empty,
        // failSuggest null.
        if (data == null) {
            return;
        }
        status = data.optInt("status", -1);
        isAdmin = data.optBoolean("isAdmin");
        features = strings(data.optJSONArray("features"));
        failReasons = strings(data.optJSONArray("failReasons"));
        // Null, not an empty string, when the key is missing.
        failSuggest = data.optString("failSuggest", null);
    }

    /**
     * Turns a JSON array into a list of its elements as strings; a missing array gives an empty
     * list, and ["a","b"] gives [a, b].
     */
    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
