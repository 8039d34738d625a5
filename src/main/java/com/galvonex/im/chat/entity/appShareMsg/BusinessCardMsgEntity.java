package com.galvonex.im.chat.entity.appShareMsg;

import android.net.Uri;

import org.json.JSONObject;

/**
 * A shared business card: its link, or, without one, the person it names in its param JSON.
 */
public class BusinessCardMsgEntity {
    public String webpageUrl;
    public String paramJson;

    /** Builds the card's link from the param's "url", else its "personId" as a person link. */
    public void parseParam() {
        try {
            JSONObject param = new JSONObject(paramJson);
            webpageUrl = param.optString("url", null);
            if (webpageUrl == null && param.has("personId")) {
                webpageUrl = "cloudhub://personinfo?personId=" + Uri.encode(param.optString("personId"));
            }
        } catch (Exception e) {
            webpageUrl = null;
        }
    }
}
