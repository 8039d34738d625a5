/*
 * Handles "mCloudParam" pushes by syncing cloud parameters. It syncs when no local update time is
 * stored, or when the pushed time is newer, and passes the pushed time to the sync.
 */
package com.galvonex.im.push.handler;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.service.SyncManager;
import com.melvenix.android.util.StringUtils;
import com.galvonex.im.push.BaseCmdHandler;

import org.json.JSONObject;

public class MCloudParamCmdHandler extends BaseCmdHandler {

    @Override
    public String getCmdName() {
        return "mCloudParam";
    }

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        String lastUpdateTime = data.optString("lastUpdateTime");
        String localLastUpdateTime = UserPrefs.getMCloudParamLastUpdateTime();
        if (StringUtils.isEmpty(localLastUpdateTime)) {
            SyncManager.getInstance().syncMCloudParam(lastUpdateTime);
        } else {
            // Lexicographic string comparison: an equal time skips the sync, and a missing pushed
            // time ("") never counts as newer.
            if (lastUpdateTime.compareTo(localLastUpdateTime) > 0) {
                SyncManager.getInstance().syncMCloudParam(lastUpdateTime);
            }
        }
    }
}
