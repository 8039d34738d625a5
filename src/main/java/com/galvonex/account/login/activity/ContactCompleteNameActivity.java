/*
 * Screen where a user enters a display name. save trims the text and, if
 * ContactUtils.isInvalidName rejects it, shows a toast. Otherwise it sends an
 * UpdatePersonInfoRequest with the open token, Me's id and the name as both name and userName.
 * Only a successful answer updates Me's name fields, stores Me and closes the screen. On failure a
 * toast shows the server's message, or a generic one when that is empty, and the user can try
 * again.
 */
package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.dornemex.emp.shell.config.ShellSession;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.UpdatePersonInfoRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ContactUtils;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a user who signed in for the first time without a name to enter one: the name is saved on
 * the user's person record (name and nickname) and in Me, and the screen closes.
 */
public class ContactCompleteNameActivity extends SwipeBackActivity {

    private EditText name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complete_name);
        initActionBar(this);
        name = findViewById(R.id.et_name);
        findViewById(R.id.btn_save_name).setOnClickListener(v -> save());
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.complete_name_title);
    }

    private void save() {
        // The trimmed text is the one value that is checked, sent to the server and kept in Me, so
        // all three agree.
        final String entered = name.getText().toString().trim();
        if (ContactUtils.isInvalidName(entered)) {
            ToastUtils.showMessage(this, getString(R.string.complete_name_empty));
            return;
        }
        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest(new Response.Listener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject person) {
                // Me is changed only after the server accepts the name, so a failed call leaves
                // the local name as it was.
                Me.get().name = entered;
                Me.get().userName = entered;
                // Me.put stores the changed Me so the new name is still there on the app's next
                // start.
                Me.put(Me.get());
                finish();
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.showMessage(ContactCompleteNameActivity.this, TextUtils.isEmpty(exception.getErrorMessage())
                        ? getString(R.string.request_server_error) : exception.getErrorMessage());
            }
        });
        try {
            // The parameters are set after the listener is built and before the request is sent.
            request.setParams(ShellSession.getInstance().getOpenToken(), Me.get().id,
                    new JSONObject().put("name", entered).put("userName", entered));
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent and no message is shown.
            return;
        }
        RequestManager.getInstance().send(request);
    }
}
