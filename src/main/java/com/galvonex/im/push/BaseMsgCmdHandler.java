package com.galvonex.im.push;

import android.text.TextUtils;

import com.melvenix.android.service.SyncManager;

import org.json.JSONObject;

/**
 * New-message push: when the server's lastUpdateTime is newer than the local one, the messages
 * since the local time are fetched. With shouldUseTimestamp the times are compared as numbers,
 * otherwise as text.
 */
public abstract class BaseMsgCmdHandler extends BaseCmdHandler {

    protected abstract String getLastUpdateTime();

    protected abstract boolean shouldUseTimestamp();

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        String serverTime = data.optString("lastUpdateTime");
        String localTime = getLastUpdateTime();
        if (TextUtils.isEmpty(localTime) || isNewer(serverTime, localTime)) {
            SyncManager.getInstance().syncMessages(getCmdName(), localTime);
        }
    }

    private boolean isNewer(String serverTime, String localTime) {
        if (shouldUseTimestamp()) {
            try {
                return Long.parseLong(serverTime) > Long.parseLong(localTime);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return serverTime.compareTo(localTime) > 0;
    }
}
