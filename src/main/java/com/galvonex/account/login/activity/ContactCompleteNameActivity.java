package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.EcliteRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.dornemex.emp.shell.config.ShellSession;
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
        final String entered = name.getText().toString().trim();
        if (ContactUtils.isInvalidName(entered)) {
            ToastUtils.showMessage(this, getString(R.string.complete_name_empty));
            return;
        }
        final String id = Me.get().id;
        NetClient.request(this, new EcliteRequest() {
            @Override
            public String getPath() {
                return "gateway/openaccess/person/updatePersonInfo";
            }

            @Override
            public JSONObject getJSON() throws JSONException {
                return new JSONObject().put("openToken", ShellSession.getInstance().getOpenToken())
                        .put("id", id).put("name", entered).put("userName", entered);
            }
        }, new Response(), response -> {
            Response answer = (Response) response;
            if (!answer.isSuccess()) {
                ToastUtils.showMessage(this, TextUtils.isEmpty(answer.getError())
                        ? getString(R.string.request_server_error) : answer.getError());
                return;
            }
            Me.get().name = entered;
            Me.get().userName = entered;
            Me.put(Me.get());
            finish();
        });
    }
}
