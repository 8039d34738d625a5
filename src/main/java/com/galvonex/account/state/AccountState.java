package com.galvonex.account.state;

import com.melvenix.android.data.prefs.CommonPrefs;

/**
 * Whether an account is logged in on this device.
 */
public final class AccountState {

    private AccountState() {
    }

    public static boolean hasAccount() {
        return CommonPrefs.isLoggedIn();
    }
}
