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

    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Opens the forward screen (the one registered for "cloudhub://forward") for a result, with the
     * link message to forward.
     */
    public static void forward(Activity activity, String msgTitle, String appName, String appTitle,
                               String appContent, String url, String appThumb, int requestCode) {
        String target = com.galvonex.router.ServiceRouter.routeTarget("cloudhub://forward");
        if (target == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, target)
                .putExtra("msgTitle", msgTitle).putExtra("appName", appName).putExtra("appTitle", appTitle)
                .putExtra("appContent", appContent).putExtra("url", url).putExtra("appThumb", appThumb);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fetches the people of the accounts from the server and keeps them in PersonDao; waits for
     * the answer. A failure leaves PersonDao as it was.
     */
    public static void syncPersons(java.util.List<String> accounts) {
        com.galvonex.contact.personselected.compensate.OidToPersonsRequest request =
                new com.galvonex.contact.personselected.compensate.OidToPersonsRequest(null);
        request.setParams(android.text.TextUtils.join(",", accounts));
        com.galvonex.networksdk.network.Response<java.util.List<com.dornemex.eas.eclite.model.PersonDetail>> response =
                com.galvonex.networksdk.network.RequestManager.getInstance().execute(request);
        if (response.isSuccess() && response.getResult() != null) {
            for (com.dornemex.eas.eclite.model.PersonDetail person : response.getResult()) {
                com.melvenix.android.dao.PersonDao.getInstance().savePerson(person);
            }
        }
    }

    public static void start(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }

    public static void startForResult(Activity activity, Class<? extends Activity> target, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target), requestCode);
    }
}
