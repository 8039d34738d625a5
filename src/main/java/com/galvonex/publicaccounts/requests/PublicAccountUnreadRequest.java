/*
 * Asks whether a public account has unread messages by sending publicId as a raw JSON body to
 * groupListCount.action. The reply is reduced to one Boolean taken from its hasUnread field.
 */
package com.galvonex.publicaccounts.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询未读信息
 */
public class PublicAccountUnreadRequest extends PureJSONRequest<Boolean> {
    public String publicId;
    public PublicAccountUnreadRequest() {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/public/groupListCount.action"), null);
    }
    
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("publicId", publicId);
        Logger.w("asos", "PublicAccountUnreadRequest getPureJSON :" + json.toString());
        return json.toString();
    }
    
    @Override
    protected Boolean parse(String rawResult) throws ParseException {
        // Any reply that is not a JSON object, or has no usable hasUnread, yields false;
        // optBoolean also accepts the strings "true" and "false".
        try {
            JSONObject json = new JSONObject(rawResult);
            return json.optBoolean("hasUnread", false);
        } catch (Exception e) {
            return false;
        }
    }
}
