package com.galvonex.account.session;

import android.app.Activity;

import com.melvenix.android.config.LogoutHelper;

/**
 * Logs the user out from a screen: the account clean-up of LogoutHelper.
 */
public class LogoutManager {

    private static final LogoutManager instance = new LogoutManager();

    public static LogoutManager getInstance() {
        return instance;
    }

    public void logout(Activity activity) {
        LogoutHelper.logout(activity);
    }
}
