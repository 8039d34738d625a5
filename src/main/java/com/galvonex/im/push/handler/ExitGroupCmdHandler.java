/*
 * Handles "exitGroup" pushes by syncing exited groups. It syncs when no local update time is
 * stored, or when the pushed lastUpdateTime is newer than the stored value.
 */
package com.galvonex.im.push.handler;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.service.SyncManager;
import com.melvenix.android.util.StringUtils;
import com.galvonex.im.push.BaseCmdHandler;

import org.json.JSONObject;

/**
 * 退出群 - 推送
 */
public class ExitGroupCmdHandler extends BaseCmdHandler {

    @Override
    public String getCmdName() {
        return "exitGroup";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        String lastUpdateTime = data.optString("lastUpdateTime");
        String localLastUpdateTime = UserPrefs.getExitGroupsLastUpdateTime();
        if (StringUtils.isEmpty(localLastUpdateTime)) {
            SyncManager.getInstance().syncExitGroups();
        } else {
            // Lexicographic string comparison decides "newer". An equal time skips the sync, and
            // an absent pushed time ("") never wins against a stored one.
            if (lastUpdateTime.compareTo(localLastUpdateTime) > 0) {
                SyncManager.getInstance().syncExitGroups();
            }
        }
    }
}
