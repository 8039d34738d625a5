/*
 * Handles "messageRead" pushes by syncing internal-group read receipts. It syncs when no local
 * read time is stored in the message config, or when the pushed time is newer, and passes the
 * pushed time to the sync.
 */
package com.galvonex.im.push.handler;

import android.text.TextUtils;

import com.melvenix.android.service.SyncManager;
import com.melvenix.android.util.StringUtils;
import com.dornemex.emp.config.user.MessageConfig;
import com.galvonex.im.push.BaseCmdHandler;

import org.json.JSONObject;

/**
 * 内部群消息- 已读群成员确认 - 推送
 */
public class MessageReadCmdHandler extends BaseCmdHandler {

    @Override
    public String getCmdName() {
        return "messageRead";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        final String lastUpdateTime = data.optString("lastUpdateTime");
        // An empty or missing pushed time returns before any stored value is read.
        if (TextUtils.isEmpty(lastUpdateTime)) {
            return;
        }

        String localLastUpdateTime = MessageConfig.getInstance().getMessageReadLastUpdateTime();
        if (StringUtils.isEmpty(localLastUpdateTime)) {
            SyncManager.getInstance().syncMessageRead(lastUpdateTime);
        } else {
            if (lastUpdateTime.compareTo(localLastUpdateTime) > 0) {
                // Strings compare lexicographically. An equal time means already synced, so no
                // request is made.
                SyncManager.getInstance().syncMessageRead(lastUpdateTime);
            }
        }
    }
}
