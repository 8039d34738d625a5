/*
 * Posts a form with eid, type and userName to the app store's admin-message endpoint. The reply's
 * text is ignored, so success only means the body came back and was read.
 */
package com.galvonex.newappcenter.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.melvenix.android.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the company's admins to open an app (type: the app's id) for the user.
 */
public class SendAdminMessageRequest extends Request<Void> {

    public String eid;
    public String type;
    public String userName;

    public SendAdminMessageRequest(Response.Listener<Void> listener) {
        super(1, UrlUtils.buildUrl("appstore/api/app/sendAdminMessage"), listener);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // A null field is sent as an empty value, because URL-encoding a null in getBody would
        // throw.
        params.put("eid", eid == null ? "" : eid);
        params.put("type", type == null ? "" : type);
        params.put("userName", userName == null ? "" : userName);
        return params;
    }

    @Override
    protected Void parse(String result) {
        return null;
    }
}
