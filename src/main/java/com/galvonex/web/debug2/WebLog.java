/*
 * Writes web-container messages through Logger.f under one tag, optionally appending whether the
 * network is Wi-Fi, mobile or unavailable.
 */
package com.galvonex.web.debug2;

import com.melvenix.android.util.ResUtils;
import com.galvonex.log.Logger;

public class WebLog {

    public static void logDebug(String msg) {
        logWithNetwork(msg, false);
    }

    public static void logWithNetwork(String msg, boolean withNetwork) {
        Logger.f("WebLogHelper", withNetwork ? msg + " ,network="
                + (ResUtils.Network.isNetworkAvailable() ? (ResUtils.Network.isWifi() ? "wifi" : "mobile") : "not network")
                : msg);
    }
}
