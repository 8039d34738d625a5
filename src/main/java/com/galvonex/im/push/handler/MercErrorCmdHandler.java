/*
 * Handles "merc_error" pushes with code 1 by scheduling a reconnect of the IM connection on the
 * main thread. Bursts are debounced: each push removes the pending message and posts it again with
 * a one-second delay. The callback also skips the disconnect and reconnect when the previous one
 * ran under ten seconds before.
 */
package com.galvonex.im.push.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvonex.im.push.BaseCmdHandler;
import com.galvonex.im.push.ImConnection;
import com.galvonex.log.Logger;

import org.json.JSONObject;

public class MercErrorCmdHandler extends BaseCmdHandler {
    @Override
    public String getCmdName() {
        return "merc_error";
    }

    /**
     * Created on the first code-1 push and reused afterwards, so removeMessages can cancel the
     * delayed message from earlier pushes.
     */
    private Handler uiHandler;
    /**
     * Written only inside the main-thread callback. It starts at 0, so the first callback always
     * reconnects.
     */
    private long lastReconnectTime;

    @Override
    protected void realHandSingleMessage(JSONObject data) {
        int code = data.optInt("code");
        if (code != 1) {
            return;
        }
        if (uiHandler == null) {
            Logger.info("yzj-im", "MercErrorCmdHandler realHandSingleMessage, uiHandler null, create");
            uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Logger.info("yzj-im", "MercErrorCmdHandler handleMessage, enter");
                    // Example: pushes at 0 s and 0.5 s give a single callback at 1.5 s, which
                    // reconnects. A further callback at 8 s is skipped, since only 6.5 s have
                    // passed.
                    if (System.currentTimeMillis() - lastReconnectTime > 10_000) {
                        Logger.info("yzj-im", "MercErrorCmdHandler handleMessage, 间隔大于10秒，执行close reopen");
                        ImConnection.getInstance().disconnect();
                        ImConnection.getInstance().reconnect();
                        lastReconnectTime = System.currentTimeMillis();
                    }
                    return true;
                }
            });
        }
        uiHandler.removeMessages(0);
        uiHandler.sendEmptyMessageDelayed(0, 1_000);
    }
}
