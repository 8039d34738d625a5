/*
 * Handles "exitExtGroup" pushes by syncing exited external groups. It syncs when no local update
 * time is stored yet, or when the pushed time is newer than the stored one.
 */
package com.galvonex.im.push.handler;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.service.SyncManager;
import com.melvenix.android.util.StringUtils;
import com.galvonex.im.push.BaseCmdHandler;

import org.json.JSONObject;

/**
 * 退出外部群 - 推送
 */
public class ExitExtGroupCmdHandler extends BaseCmdHandler {

    @Override
    public String getCmdName() {
        return "exitExtGroup";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        String lastUpdateTime = data.optString("lastUpdateTime");
        String localLastUpdateTime = UserPrefs.getExitExtGroupsLastUpdateTime();
        if (StringUtils.isEmpty(localLastUpdateTime)) {
            SyncManager.getInstance().syncExitExtGroups();
        } else {
            // Times compare as strings, lexicographically. An equal time does nothing, and a
            // missing pushed time ("") sorts before any stored time, so it never syncs here.
            if (lastUpdateTime.compareTo(localLastUpdateTime) > 0) {
                SyncManager.getInstance().syncExitExtGroups();
            }
        }
    }
}
