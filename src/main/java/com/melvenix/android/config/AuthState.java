/*
 * Holds the process-wide login state in static fields: the current user, network ID, token and
 * secret, network availability and a few session flags. init loads the user and network from
 * UserPrefs at startup. A login or switch stages token, secret and network through the pending
 * setters, then commitPendingSession copies them into the live fields and saves the network. reset
 * wipes the live session on logout, while hasStoredCredentials tells from saved prefs whether auto
 * login can be tried.
 */
package com.melvenix.android.config;

import android.text.TextUtils;

import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.StringUtils;

public class AuthState {

    // 上次同步时间
    private static long lastSyncTime;

    // 当前登录的网络ID
    private static String network = "";

    // 当前登录用户Model
    private static User user;

    // 当前网络是否可用
    private static boolean networkAvailable = true;

    private static String token = "";

    private static String tokenSecret = "";

    private static String pendingToken = "";
    private static String pendingTokenSecret = "";
    private static String pendingNetwork = "";

    public static boolean isOnline;

    public static boolean isLoggingOut;

    public static boolean isSwitching;

    public static int sessionCount;

    public static long lastSessionId;

    // 初始化AuthState状态
    public static void init() {
        user = UserPrefs.getUser();
        // A saved network ID takes precedence. Otherwise it falls back to the user's domain, or to
        // an empty string when no user is saved.
        if (!StringUtils.isBlank(UserPrefs.getNetwork())) {
            network = UserPrefs.getNetwork();
        } else {
            network = (user != null) ? user.getUserDomain() : "";
        }

        setNetworkAvailable(ResUtils.isNetworkConnected(ResUtils.getAppContext()));
        // The sync time restarts at zero on every init.
        setLastSyncTime(0);
    }

    /**
     * Clears the live session only. The pending token, secret and network, networkAvailable,
     * lastSyncTime, isOnline and lastSessionId all keep their values.
     */
    public static void reset() {
        user = null;
        network = "";
        token = "";
        tokenSecret = "";
        isLoggingOut = false;
        isSwitching = false;
        sessionCount = 0;
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static void setNetworkAvailable(boolean networkAvailable) {
        AuthState.networkAvailable = networkAvailable;
    }

    public static void setUser(User user) {
        AuthState.user = user;
    }

    public static String getNetwork() {
        return network;
    }

    public static void setLastSyncTime(long lastSyncTime) {
        AuthState.lastSyncTime = lastSyncTime;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        AuthState.token = token;
    }

    public static String getTokenSecret() {
        return tokenSecret;
    }

    public static void setTokenSecret(String tokenSecret) {
        AuthState.tokenSecret = tokenSecret;
    }

    public static void setPendingToken(String token) {
        pendingToken = token;
    }

    public static String getPendingToken() {
        return pendingToken;
    }

    public static void setPendingTokenSecret(String token) {
        pendingTokenSecret = token;
    }

    public static String getPendingTokenSecret() {
        return pendingTokenSecret;
    }

    /**
     * Copies all three pending values at once, so the three pending setters should be called
     * first; a pending field that was never set is copied as its initial empty string. The network
     * is also saved to UserPrefs, which is where the next init reads it from.
     */
    public static void commitPendingSession() {
        token = pendingToken;
        tokenSecret = pendingTokenSecret;
        network = pendingNetwork;
        UserPrefs.setNetwork(network);
    }

    public static void setPendingNetwork(String network) {
        pendingNetwork = network;
    }

    public static String getPendingNetwork() {
        return pendingNetwork;
    }

    /**
     * 是否有效存储的凭证信息
     *
     * @return true,存在有效的凭证信息
     */
    public static boolean hasStoredCredentials() {
        // Returns true only when auto login is allowed and both the saved token and the saved
        // secret are non-empty. A token without a secret counts as no credentials.
        boolean isAllowAutoLogin = CommonPrefs.isAutoLoginAllowed();
        if (isAllowAutoLogin) {
            String storedToken = UserPrefs.getToken();
            String storedTokenSecret = UserPrefs.getTokenSecret();
            return !TextUtils.isEmpty(storedToken) && !TextUtils.isEmpty(storedTokenSecret);
        } else {
            return false;
        }
    }
}
