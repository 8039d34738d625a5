package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the Bugly crash-report SDK (not on Maven Central): keeps the user data that would
 * go with a crash report.
 */
public class CrashReport {

    private static final Map<String, String> userData = new ConcurrentHashMap<>();

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static String getUserData(String key) {
        return userData.get(key);
    }
}
