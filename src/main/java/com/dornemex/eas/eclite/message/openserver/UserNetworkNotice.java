package com.dornemex.eas.eclite.message.openserver;

import android.widget.Toast;

import com.melvenix.android.util.ResUtils;

import org.json.JSONObject;

/**
 * A notice that the user's company network changed: its "content" text is shown.
 */
public class UserNetworkNotice {

    private final String content;

    public UserNetworkNotice(String json) {
        JSONObject notice;
        try {
            notice = new JSONObject(json);
        } catch (Exception e) {
            notice = new JSONObject();
        }
        content = notice.optString("content", json);
    }

    public void show(String json) {
        Toast.makeText(ResUtils.getAppContext(), content, Toast.LENGTH_LONG).show();
    }
}
