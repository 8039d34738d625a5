package com.dornemex.emp.data.pref;

import com.melvenix.android.util.SharedPrefs;

/**
 * Settings kept per account: a value is stored under "userKey_key"; an empty user key stores it
 * under the key alone, where the one-argument getters read.
 */
public class EmpPrefs {

    private static final EmpPrefs instance = new EmpPrefs();

    private final SharedPrefs prefs = new SharedPrefs("melvenix_emp");

    public static EmpPrefs getInstance() {
        return instance;
    }

    private static String key(String userKey, String key) {
        return userKey == null || userKey.isEmpty() ? key : userKey + "_" + key;
    }

    public long getLong(String userKey, String key) {
        return prefs.getLong(key(userKey, key), 0L);
    }

    public void putLong(String userKey, String key, long value) {
        prefs.putLong(key(userKey, key), value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String userKey, String key, boolean value) {
        prefs.putBoolean(key(userKey, key), value);
    }
}
