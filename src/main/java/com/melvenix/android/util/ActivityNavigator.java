package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvonex.account.login.activity.LoginActivity;
import com.melvenix.android.config.AuthState;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;

/**
 * Opens the app's screens.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * Opens the login screen and closes the current one.
     */
    public static void goToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Starts the app anew from its launcher activity, on a fresh task, with the extras if any.
     */
    public static void relaunch(Context context, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Forgets the account: its stored user data and the session; the app is logged out.
     */
    public static void clearAccount(Context context) {
        UserPrefs.clear();
        clearSession();
        CommonPrefs.setLoggedIn(false);
    }

    /**
     * Ends the session in memory; the stored account stays.
     */
    public static void clearSession() {
        AuthState.reset();
    }
}
