/*
 * Supplies the "extMessage" command's settings to the shared message-push base class. It uses the
 * stored external-group last update time as the local reference and turns timestamp mode on.
 */
package com.galvonex.im.push.handler;

import com.melvenix.android.data.prefs.UserPrefs;
import com.galvonex.im.push.BaseMsgCmdHandler;

/**
 * 外部群消息 - 推送
 */
public class ExtMessageCmdHandler extends BaseMsgCmdHandler {

    @Override
    protected String getLastUpdateTime() {
        return UserPrefs.getExtGroupLastUpdateTime();
    }

    @Override
    public String getCmdName() {
        return "extMessage";
    }

    @Override
    protected boolean shouldUseTimestamp() {
        return true;
    }
}
