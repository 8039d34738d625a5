package com.dornemex.eas.eclite.cache;

import com.melvenix.android.util.SharedPrefs;

/**
 * The local cache of the signed-in user's data: the open token per user key, and whether the cache
 * has been loaded for this session.
 */
public class Cache {

    private static final SharedPrefs prefs = new SharedPrefs("melvenix_cache");
    private static volatile boolean loaded;

    public static String getToken(String userKey) {
        return prefs.getStringValue("token_" + userKey);
    }

    public static void setToken(String userKey, String token) {
        prefs.putString("token_" + userKey, token);
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean isLoaded) {
        loaded = isLoaded;
    }
}
