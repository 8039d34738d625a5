/*
 * Asks the server to change push delivery for one public account by sending action and pid as a
 * raw JSON body to rejectMsgPidByUser.action. It has no listener, and parse always returns null,
 * so the reply is never used.
 */
package com.galvonex.publicaccounts.requests;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.log.Logger;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.request.PureJSONRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号推送消息接口
 */
public class PublicAccountPushEnableRequest extends PureJSONRequest<Void> {
    public String action;
    public String pid;//公众号ID
    
    public PublicAccountPushEnableRequest() {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/pubacct/rejectMsgPidByUser.action"), null);
    }
    
    @Override
    public String getPureJSON() throws JSONException {
        JSONObject json = new JSONObject();
        // putOpt skips null values, so any field left unset is simply absent from the body.
        json.putOpt("action", action)
                .putOpt("pid", pid);
        Logger.w("asos", "PublicAccountPushEnableRequest getPureJSON :" + json.toString());
        return json.toString();
    }
    
    @Override
    protected Void parse(String rawResult) throws ParseException {
        return null;
    }
}
