/*
 * Logs in again with the account details already saved on the device. The constructor reads the
 * account name and password from preferences, and login() writes them back before starting. It
 * then tries the saved token through UrlHandler, and otherwise the saved name and password through
 * EmpLoginHelper. EmpLoginHelper's success leads to performLogin, which calls AccountHelper and
 * reports through loginCallback. Both paths send the same login-succeed broadcast, and because
 * they share their values through preferences, saving must come before logging in.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.android.config.AuthState;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.TextHelper;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.android.util.UrlHandler;
import com.dornemex.eas.eclite.ui.utils.LoginGuideUtils;
import com.dornemex.emp.login.EmpLoginHelper;
import com.dornemex.emp.base.config.AppConfig;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.account.auth.AccountHelper;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.im.push.ImConnection;
import com.galvonex.networksdk.network.Response;
import com.galvonex.utils.ResetHelper;

/**
 * 使用保存的账号信息重新登录
 */
public class LoginHelper {



	public Activity mActivity;

	public String mID;

	public String eid;

	public String loginAccount;

	public String password;

	private AppConfig appConfig;

	/**
	 * mID starts as a copy of eid. loginAccount prefers the bound phone and falls back to the
	 * stored login account only when the bound phone is empty.
	 */
	public LoginHelper(Activity activity, String eid) {
		this.mActivity = activity;
		this.eid = eid;
		this.mID = this.eid;
		appConfig = AppConfig.getInstance();
		loginAccount = UserPrefs.getBindPhone();
		if (TextHelper.isEmpty(loginAccount)) {
			loginAccount = UserPrefs.getLoginAccount();
		}
		password = UserAccountPrefs.getPassword();

	}

	/**
	 * saveLoginInfo must run first, because the name-and-password branch of loginSavedUser reads
	 * the account and password back from preferences rather than from these fields.
	 */
	public void login()
	{
		saveLoginInfo();
		loginSavedUser();
	}

	/** 保存登录信息 */
	private void saveLoginInfo() {
		appConfig.setEid(mID);
		UserPrefs.setLoginAccount(loginAccount);
		UserAccountPrefs.setPassword(password);
	}

	/** 登录已保存的用户。使用保存的Token，或保存的用户名和密码登录 */
	private void loginSavedUser() {
		ImConnection.getInstance().disconnect();
		String token = UserPrefs.getToken();
		String tokenSecret = UserPrefs.getTokenSecret();
		// Any non-empty token selects the token path. tokenSecret is passed on unchecked and may
		// itself be empty.
		if (!TextUtils.isEmpty(token)) {// 有token时按照token登录
			UrlHandler.loginWithToken(mActivity, token, tokenSecret, mID,
					null, new UrlHandler.LoginCallback() {
						@Override
						public void onSuccess() {
							// On success a pending reset runs, loading is dismissed and the app
							// enters the post-login flow. Only when that flow finishes are the
							// session count cleared, AccountHelper notified, the broadcast sent
							// and this activity finished.
							if(ResetHelper.needReset()){
								ResetHelper.reset();
							}
							LoadingHelper.getInstance().dismissLoading();
							ActivityNavigator.enterAfterLogin(mActivity, null,
									new UrlHandler.FinishCallback() {
										@Override
										public void onFinish() {
											// 重置session计数
											AuthState.sessionCount = 0;
											AccountHelper.getInstance().onLoginFinished(mActivity);
											// 发送登录成功广播
											mActivity
													.sendBroadcast(new Intent(
															"com.dornemex.xt.login_succeed"));
											mActivity.finish();
										}
									}, false, true);
						}

						@Override
						public void onCancel() {
							LoadingHelper.getInstance().dismissLoading();
						}

						@Override
						public void onError(String msg) {
							LoadingHelper.getInstance().dismissLoading();
							ToastHelper.show(mActivity, msg);
							// On error the message is shown and LoginActivity is opened with an
							// extra naming PhoneLoginFragment. The login guide is added only when
							// the name currently typed has no login record.
							Bundle mBundle = new Bundle();
							mBundle.putString("extra_show_fagment",
									PhoneLoginFragment.class
											.getSimpleName());
							ActivityNavigator.startActivity(mActivity,
									LoginActivity.class, mBundle);
							if (!CommonPrefs.hasLoginRecord(UserPrefs.getCurrentInputUserName())) {
								LoginGuideUtils.showLoginGuide(mActivity);
							}
						}
					}, false);
		} else {
			// 否则按照用户名密码登录
			String name = UserPrefs.getLoginAccount();
			String pass = UserAccountPrefs.getPassword();
			// If either the saved name or the saved password is empty, no login is attempted and
			// no callback runs, so any loading indicator stays up.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pass)) {
				EmpLoginHelper.login(mActivity, new EmpLoginHelper.LoginListener() {

					@Override
					public boolean onResponse(Response response) {
						// Both outcomes return true. A failed response clears the logging-out
						// flag, shows the server's error message and dismisses loading, while a
						// successful one waits for onLoginSuccess.
						super.onResponse(response);
						if (!response.isSuccess()) {
							AuthState.isLoggingOut = false;
							showErrorToast(response.getError().getErrorMessage());
							LoadingHelper.getInstance().dismissLoading();
						}
						return true;
					}

					@Override
					public boolean onLoginSuccess() {
						performLogin();
						return true;
					}

				});

			}
		}
	}

    /**
     * The home screen is finished first. The token is then read again, because EmpLoginHelper may
     * have stored one: a blank token falls back to logging in with loginAccount and password, and
     * otherwise the stored token is used. Both calls report through loginCallback.
     */
    private void performLogin() {
        // 先结束主页面
        HomeMainFragmentActivity.finishHomeMain();
        String token = UserPrefs.getToken();
        AuthState.isSwitching = true;
        //当前没有token
        if (StringUtils.isBlank(token)) {
            AccountHelper.getInstance().loginByAccount(mActivity, loginAccount, password, loginCallback, true);

        } else {
            AccountHelper.getInstance().loginByToken(mActivity, loginCallback, true);
        }

    }

    //登录回调接口
    private AccountHelper.LoginCallback loginCallback = new AccountHelper.LoginCallback() {

        // Success only broadcasts and records the login mode. Failure is handed to AccountHelper
        // with false as the flag.
        @Override
        public void onSuccess(User user) {
            notifyLoginSucceed();
        }

        @Override
        public void onFail(int statusCode, String errorMessage) {
            AccountHelper.getInstance().handleLoginFailure(mActivity, false);
        }
    };

	// 收到登录成功广播时结束页面
	private BroadcastReceiver loginSucceedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.dornemex.xt.login_succeed")) {
				if (mActivity.isFinishing()) {
					mActivity.finish();
				}
			}
		}
	};

	/**
	 * Sends the same action string as the token path, then records login mode 0 and loginAccount
	 * as the last user name.
	 */
	private void notifyLoginSucceed() {
		// 发送登录成功广播
		mActivity.sendBroadcast(new Intent("com.dornemex.xt.login_succeed"));
		// 记录登录方式
		AppPrefs.getInstance().putInt("login_mode", 0);
		AppPrefs.getInstance().putString("login_user_name", loginAccount);
	}

	private void showErrorToast(String msg) {
		ToastHelper.showWithDuration(mActivity, msg, Toast.LENGTH_SHORT);
	}

}
