/*
 * Gives the signed-in account's user key, read from EmpAccount on each call.
 */
package com.dornemex.eas.eclite.ui.utils;

import com.dornemex.emp.data.pref.EmpAccount;

/**
 * The signed-in account.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    public static String getCurrentUserKey() {
        return EmpAccount.getInstance().getUserKey();
    }
}
