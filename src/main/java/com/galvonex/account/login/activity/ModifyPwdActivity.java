/*
 * Screen that changes the account's password. modify first checks that neither field is empty. It
 * then posts the saved token with the old and new passwords through NetClient to
 * openauth/api/modifyPassword. The answer is read as an eclite Response. On failure the server's
 * error, or a generic message, is shown and the screen stays open. On success the stored password
 * is replaced, a success toast shows and the screen closes.
 */
package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dornemex.eas.eclite.support.net.EcliteRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of the account: the old and the new one go to the account server, which
 * takes the new one when the old one is right.
 */
public class ModifyPwdActivity extends SwipeBackActivity {

    private EditText oldPwd;
    private EditText newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_modify_pwd);
        initActionBar(this);
        oldPwd = findViewById(R.id.et_old_pwd);
        newPwd = findViewById(R.id.et_new_pwd);
        findViewById(R.id.btn_modify_pwd).setOnClickListener(v -> modify());
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.modify_pwd_title);
    }

    private void modify() {
        // The passwords are not trimmed, so leading or trailing spaces count as part of them.
        final String oldPassword = oldPwd.getText().toString();
        final String newPassword = newPwd.getText().toString();
        // Only emptiness is checked here. Any other check, including whether the old password is
        // right, is left to the server.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            ToastUtils.showMessage(this, getString(R.string.modify_pwd_empty));
            return;
        }
        NetClient.request(this, new EcliteRequest() {
            @Override
            public String getPath() {
                return "openauth/api/modifyPassword";
            }

            @Override
            public JSONObject getJSON() throws JSONException {
                // The token comes from UserPrefs, which holds the login's token pair.
                return new JSONObject().put("token", UserPrefs.getToken())
                        .put("oldPassword", oldPassword).put("newPassword", newPassword);
            }
        }, new Response(), response -> {
            // The answer is cast back to Response to read isSuccess and getError.
            Response answer = (Response) response;
            if (!answer.isSuccess()) {
                // An empty server error falls back to the generic server-error text, so the user
                // always sees a message.
                ToastUtils.showMessage(this, TextUtils.isEmpty(answer.getError())
                        ? getString(R.string.request_server_error) : answer.getError());
                return;
            }
            // The saved login (LoginHelper's account and password) logs in with the new one.
            UserAccountPrefs.setPassword(newPassword);
            ToastUtils.showMessage(this, getString(R.string.modify_pwd_success));
            // The screen closes only after a success; after a failure the fields stay filled for
            // another try.
            finish();
        });
    }
}
