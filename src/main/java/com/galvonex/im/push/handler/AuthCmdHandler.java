/*
 * Turns an "auth" failure with error code 2 into a forced logout. It clears stored push data,
 * disconnects the IM connection, shows a force-logout dialog with the server's error text and
 * erase flag, and cancels all connection work. It also schedules a second disconnect and a kill of
 * the app process about 500 ms later on the main handler.
 */
package com.galvonex.im.push.handler;

import android.os.SystemClock;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.push.PushUtils;
import com.melvenix.android.util.ActivityNavigator;
import com.galvonex.im.push.CmdHandler;
import com.galvonex.im.push.ImConnection;

import org.json.JSONObject;

public class AuthCmdHandler implements CmdHandler {
    @Override
    public String getCmdName() {
        return "auth";
    }

    @Override
    public void handle(JSONObject data) {
        boolean success = data.optBoolean("success");
        int errCode = data.optInt("errorCode");
        // Any success, and any failure whose code is not 2, returns at once. A missing errorCode
        // reads as 0, so it is ignored as well.
        if (success || errCode != 2) {
            return;
        }

        String errorMsg = data.optString("error");
        JSONObject json = data.optJSONObject("data");
        boolean erase = false;
        if (json != null) {
            erase = json.optBoolean("erase");
        }
        PushUtils.clearPushData(MelvenixApplication.getContext());
        ImConnection.getInstance().disconnect();
        // The kill is queued on the main handler's uptime clock, 500 ms from now. This lets the
        // dialog call and cancelAll below run first.
        MelvenixApplication.mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // 断开长连接后结束进程
                ImConnection.getInstance().disconnect();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1, SystemClock.uptimeMillis() + 500);
        ActivityNavigator.showForceLogoutDialog(MelvenixApplication.getContext(), errorMsg, erase);

        ImConnection.getInstance().cancelAll();
    }

    @Override
    public void cancel() {

    }
}
