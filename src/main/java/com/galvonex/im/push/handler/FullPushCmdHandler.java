/*
 * Handles "fullPush" commands. It logs the payload and hands its type and msg string to the
 * delegate helper, which does all further parsing.
 */
package com.galvonex.im.push.handler;

import com.galvonex.delegate.DelegateHelper;
import com.galvonex.im.push.BaseCmdHandler;
import com.galvonex.log.Logger;

import org.json.JSONObject;

/**
 * 全推
 */
public class FullPushCmdHandler extends BaseCmdHandler {
    private static final String TAG = "j";

    @Override
    public String getCmdName() {
        return "fullPush";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        Logger.debug(TAG, "realHandSingleMessage: " + data.toString());
        String type = data.optString("type");
        // msg is read as a string, "" when absent, even if it holds a JSON object.
        String json = data.optString("msg");
        if (null != json) {
            DelegateHelper.INSTANCE.parseFullPushCmd(type, json);
        }
    }
}
