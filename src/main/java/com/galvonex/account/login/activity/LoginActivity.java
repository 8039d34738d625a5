package com.galvonex.account.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.fragment.LoginHelper;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.client.R;

/**
 * The login screen: an account and password logged in through LoginHelper; once the login has
 * succeeded (its "com.dornemex.xt.login_succeed" broadcast) the app goes home. "extra_show_fagment"
 * names the login form to show (the simple name of its fragment); "ErrorMsg_Phone" or "ErrorMsg_Xt"
 * carries a message to show with it; "account" and "password" fill the fields.
 */
public class LoginActivity extends KDBaseFragmentActivity {

    private final BroadcastReceiver loginSucceed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonPrefs.isLoggedIn() && !isFinishing()) {
                ActivityNavigator.enterAfterLogin(LoginActivity.this, null, null, false, true);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        TextView message = findViewById(R.id.login_message);
        String error = getIntent().getStringExtra("ErrorMsg_Phone");
        if (error == null) {
            error = getIntent().getStringExtra("ErrorMsg_Xt");
        }
        message.setText(error);
        EditText account = findViewById(R.id.login_account);
        EditText password = findViewById(R.id.login_password);
        account.setText(getIntent().getStringExtra("account"));
        password.setText(getIntent().getStringExtra("password"));
        registerReceiver(loginSucceed, new IntentFilter("com.dornemex.xt.login_succeed"));
        findViewById(R.id.login_submit).setOnClickListener(v -> {
            String name = account.getText().toString().trim();
            String pass = password.getText().toString();
            if (name.isEmpty() || pass.isEmpty()) {
                ToastHelper.show(this, getString(R.string.login_empty_field));
                return;
            }
            // A login by account and password, not by a token saved before.
            UserPrefs.setToken("", "");
            UserPrefs.setLoginAccount(name);
            UserAccountPrefs.setPassword(pass);
            new LoginHelper(this, Me.get().open_eid).login();
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginSucceed);
        super.onDestroy();
    }
}
