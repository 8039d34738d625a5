package com.melvenix.android.data.prefs.sensitive;

import com.tencent.mmkv.MMKV;

/**
 * Holds the user's sensitive values (names, phone, email) apart from the plain preferences.
 */
public final class SensitiveInfoStore {

    private SensitiveInfoStore() {
    }

    public static MMKV getMmkv() {
        return MMKV.mmkvWithID("sensitive_info");
    }
}
