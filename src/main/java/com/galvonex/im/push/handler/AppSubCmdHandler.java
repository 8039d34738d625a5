/*
 * Handles the "appSub" push command. The pushed lastUpdateTime string goes straight to
 * AppSubService as the new app subscription time, with no local comparison, and is "" when absent.
 */
package com.galvonex.im.push.handler;

import com.galvonex.im.push.BaseCmdHandler;
import com.galvonex.service.app.AppSubService;

import org.json.JSONObject;

/**
 * 应用订阅 - 推送
 */
public class AppSubCmdHandler extends BaseCmdHandler {
    @Override
    protected void realHandSingleMessage(JSONObject data) {
        final String lastUpdateTime = data.optString("lastUpdateTime");
        AppSubService.updateAppSubTime(lastUpdateTime);
    }

    @Override
    public String getCmdName() {
        return "appSub";
    }
}
