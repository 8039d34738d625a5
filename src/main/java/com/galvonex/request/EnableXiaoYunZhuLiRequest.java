package com.galvonex.request;

import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.melvenix.android.util.UrlUtils;

/**
 * Tells the server to open the assistant's single chat for the user; the answer is its raw text.
 */
public class EnableXiaoYunZhuLiRequest extends PureJSONRequest<String> {

    public EnableXiaoYunZhuLiRequest(Response.Listener<String> listener) {
        super(UrlUtils.buildUrl("xuntong/ecLite/convers/assistant/enable.action"), listener);
    }

    @Override
    public String getPureJSON() {
        return "{}";
    }

    @Override
    protected String parse(String result) {
        return result;
    }
}
