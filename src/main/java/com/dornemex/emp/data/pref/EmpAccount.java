package com.dornemex.emp.data.pref;

import com.dornemex.eas.eclite.model.Me;

/**
 * The signed-in account: its user key names the account's own settings.
 */
public class EmpAccount {

    private static final EmpAccount instance = new EmpAccount();

    public static EmpAccount getInstance() {
        return instance;
    }

    /**
     * The current user's id, or "" before login.
     */
    public String getUserKey() {
        String userId = Me.get().getUserId();
        return userId == null ? "" : userId;
    }
}
