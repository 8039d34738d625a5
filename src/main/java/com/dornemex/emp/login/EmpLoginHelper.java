/*
 * Sends a login with the stored login account and password, then reports to a LoginListener. On
 * success the token and token secret are saved first, then onResponse and onLoginSuccess run in
 * that order, so both already see the new token; on failure only onResponse runs.
 */
package com.dornemex.emp.login;

import android.app.Activity;

import com.galvonex.account.auth.AccountHelper;
import com.galvonex.account.auth.LoginRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;

import org.json.JSONObject;

/**
 * Logs in with the saved account and password: the listener hears the answer, and on success the
 * token pair is saved before onLoginSuccess.
 */
public class EmpLoginHelper {

    /**
     * Overriding onResponse is optional, and it returns false by default; login does not read the
     * boolean results of either method.
     */
    public abstract static class LoginListener {
        public boolean onResponse(Response response) {
            return false;
        }

        public abstract boolean onLoginSuccess();
    }

    public static void login(Activity activity, LoginListener listener) {
        RequestManager.getInstance().send(LoginRequest.byAccount(UserPrefs.getLoginAccount(),
                UserAccountPrefs.getPassword(), new Response.Listener<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject data) {
                        // optString gives an empty string for a missing key, so an answer without
                        // a token saves empty values instead of failing.
                        UserPrefs.setToken(data.optString("token"), data.optString("tokenSecret"));
                        listener.onResponse(Response.success(data));
                        listener.onLoginSuccess();
                    }

                    @Override
                    protected void onFail(NetworkException exception) {
                        listener.onResponse(Response.error(exception));
                    }
                }));
    }
}
