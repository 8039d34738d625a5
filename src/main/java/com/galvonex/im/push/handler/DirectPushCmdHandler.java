/*
 * Handles "directPush" commands that carry a "msg" object. Each payload is offered to the delegate
 * helper first. If the delegate declines, only a "msgChg" update whose dataKey is in a fixed
 * allow-list is sent on as a push message entity.
 */
package com.galvonex.im.push.handler;

import com.galvonex.delegate.DelegateHelper;
import com.galvonex.im.ImMessageSender;
import com.galvonex.im.push.BaseCmdHandler;
import com.galvonex.imsdk.entity.PushMessageEntity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * 直推
 */
public class DirectPushCmdHandler extends BaseCmdHandler {

    /**
     * Allow-list of msgChg dataKey values that are forwarded. A missing dataKey reads as "" and is
     * not in the set.
     */
    private static final Set<String> pushDataKeys = new HashSet<>();
    static {
        pushDataKeys.add("quickExpr");
        pushDataKeys.add("replyCount");
        pushDataKeys.add("solitaire");
    }

    @Override
    public String getCmdName() {
        return "directPush";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        String cmd = data.optString("type");
        JSONObject json = data.optJSONObject("msg");
        if (null == json) {
            return;
        }
        // A true result means the delegate consumed the command, so nothing below runs.
        if (DelegateHelper.INSTANCE.parseDirectPushCmd(cmd, json)) {
            return;
        }
        if ("msgChg".equals(cmd)) {
            final String key = json.optString("dataKey");
            if (!pushDataKeys.contains(key)) {
                return;
            }
            ImMessageSender.send(new PushMessageEntity(json), "direct push arrive");
        }
    }
}
