/*
 * Supplies the "message" command's settings to the shared message-push base class. It uses the
 * cached last update time for the current user id as the local reference and turns timestamp mode
 * off.
 */
package com.galvonex.im.push.handler;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.user.UserConfig;
import com.galvonex.im.push.BaseMsgCmdHandler;

/**
 * 内部消息 - 推送
 */
public class MessageCmdHandler extends BaseMsgCmdHandler {

    @Override
    protected String getLastUpdateTime() {
        return Cache.getLastUpdateTime(UserConfig.getInstance().getUserId());
    }

    @Override
    public String getCmdName() {
        return "message";
    }

    @Override
    protected boolean shouldUseTimestamp() {
        return false;
    }

}
