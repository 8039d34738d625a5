/*
 * Handles "extMessageRead" pushes by syncing external-group read receipts. It syncs when no local
 * read time is stored, or when the pushed time is newer than the stored one, and passes the pushed
 * time to the sync.
 */
package com.galvonex.im.push.handler;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.service.SyncManager;
import com.melvenix.android.util.StringUtils;
import com.galvonex.im.push.BaseCmdHandler;

import org.json.JSONObject;

/**
 * 外部群消息- 已读群成员确认 - 推送
 */
public class ExtMessageReadCmdHandler extends BaseCmdHandler {

    @Override
    public String getCmdName() {
        return "extMessageRead";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        String lastUpdateTime = data.optString("lastUpdateTime");
        // A missing or empty pushed time returns before any stored value is read. This means the
        // empty-store branch below can never be reached with an empty time.
        if (TextUtils.isEmpty(lastUpdateTime)) {
            return;
        }
        String localLastUpdateTime = UserPrefs.getExtMsgLastReadUpdateTime();
        if (StringUtils.isEmpty(localLastUpdateTime)) {
            SyncManager.getInstance().syncExtMessageRead(lastUpdateTime);
        } else {
            // Strings compare lexicographically. An equal pushed time is treated as already synced
            // and does nothing.
            if (lastUpdateTime.compareTo(localLastUpdateTime) > 0) {
                SyncManager.getInstance().syncExtMessageRead(lastUpdateTime);
            }
        }
    }
}
