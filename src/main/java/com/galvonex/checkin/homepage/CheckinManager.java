package com.galvonex.checkin.homepage;

import android.content.Context;

import com.melvenix.android.util.SharedPrefs;

/**
 * The check-in module's state for the logged-in account.
 */
public class CheckinManager {

    private static final CheckinManager instance = new CheckinManager();

    private final SharedPrefs prefs = new SharedPrefs("checkin");

    public static CheckinManager getInstance() {
        return instance;
    }

    /**
     * Forgets the account's check-in state.
     */
    public void onLogout(Context context) {
        prefs.getEditor().clear().apply();
    }
}
