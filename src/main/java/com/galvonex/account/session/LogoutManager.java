package com.galvonex.account.session;

import android.app.Activity;

import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ActivityNavigator;

/**
 * Logs the user out from a screen: the account clean-up of LogoutHelper, then home closes and the
 * login screen opens in place of the screen.
 */
public class LogoutManager {

    private static final LogoutManager instance = new LogoutManager();

    public static LogoutManager getInstance() {
        return instance;
    }

    public void logout(Activity activity) {
        LogoutHelper.logout(activity);
        HomeMainFragmentActivity.finishHomeMain();
        ActivityNavigator.goToLogin(activity);
    }
}
