package com.galvonex.account.auth;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.melvenix.android.config.AuthState;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.ActivityNavigator;

import org.json.JSONObject;

/**
 * Logs the account in (by account and password, or by its saved token) and takes the answer
 * into the session: the token pair (also as the open token the start screen reads), the user with
 * its company, whether this is the account's first login, and the logged-in flag.
 */
public class AccountHelper {

    public interface LoginCallback {
        void onSuccess(User user);

        void onFail(int statusCode, String errorMessage);
    }

    private static final AccountHelper instance = new AccountHelper();

    public static AccountHelper getInstance() {
        return instance;
    }

    public void loginByAccount(Activity activity, String account, String password, LoginCallback callback, boolean showLoading) {
        RequestManager.getInstance().send(LoginRequest.byAccount(account, password, listener(callback)));
    }

    public void loginByToken(Activity activity, LoginCallback callback, boolean showLoading) {
        RequestManager.getInstance().send(LoginRequest.byToken(UserPrefs.getToken(), UserPrefs.getTokenSecret(),
                null, listener(callback)));
    }

    private Response.Listener<JSONObject> listener(LoginCallback callback) {
        return new Response.Listener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject data) {
                callback.onSuccess(applyLogin(data));
            }

            @Override
            protected void onFail(NetworkException exception) {
                callback.onFail(exception.getErrorCode(), exception.getErrorMessage());
            }
        };
    }

    /** Takes a login answer (token pair and user) into the session. */
    public User applyLogin(JSONObject data) {
        String token = data.optString("token");
        String tokenSecret = data.optString("tokenSecret");
        UserPrefs.setToken(token, tokenSecret);
        // The start screen goes home only with this token stored.
        AppPrefs.getInstance().setOpenToken(token);
        AuthState.setToken(token);
        AuthState.setTokenSecret(tokenSecret);
        JSONObject json = data.optJSONObject("user");
        User user = new User();
        user.id = json.optString("id");
        user.userName = json.optString("name");
        AuthState.setUser(user);
        Me.get().id = user.id;
        // The gateway's requests name the user by Me's userId (the X-Requested-userId header).
        Me.get().userId = user.id;
        Me.get().name = user.userName;
        Me.get().userName = user.userName;
        Me.get().open_eid = json.optString("eid", null);
        // Home asks a first login's user without a name for one.
        UserPrefs.setIsMobileFirstLogin(data.optBoolean("firstLogin"));
        UserPrefs.setIsMobileFirstLoginTwo(data.optBoolean("firstLogin"));
        // Kept for the app's next start.
        Me.put(Me.get());
        CommonPrefs.setLoggedIn(true);
        return user;
    }

    /** Records that this login name has logged in on the device. */
    public void onLoginFinished(Activity activity) {
        CommonPrefs.getInstance().putBoolean("login_record_" + UserPrefs.getCurrentInputUserName(), true);
    }

    public void handleLoginFailure(Activity activity, boolean showDialog) {
        ActivityNavigator.goToLogin(activity);
    }
}
