package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.EcliteRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.sensitive.SensitiveInfoStore;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number, replacing the bound one (extra MobileBindPhoneNumber) if there is one: the
 * new number is bound on the account server, kept as the bound phone and handed back under the same
 * extra. MobileBindInputActivity is this screen for an account with no phone yet.
 */
public class MobileBindReplacePhoneActivity extends SwipeBackActivity {

    private EditText newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobile_bind_replace);
        initActionBar(this);
        String current = getIntent().getStringExtra("MobileBindPhoneNumber");
        TextView currentPhone = findViewById(R.id.tv_current_phone);
        if (current == null) {
            currentPhone.setVisibility(View.GONE);
        } else {
            currentPhone.setText(getString(R.string.mobile_bind_current, current));
        }
        newPhone = findViewById(R.id.et_new_phone);
        findViewById(R.id.btn_replace_phone).setOnClickListener(v -> replace());
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.mobile_bind_replace_title);
    }

    private void replace() {
        final String phone = newPhone.getText().toString().trim();
        if (!phone.matches("\\+?\\d{7,15}")) {
            ToastUtils.showMessage(this, getString(R.string.mobile_bind_invalid));
            return;
        }
        NetClient.request(this, new EcliteRequest() {
            @Override
            public String getPath() {
                return "openauth/api/bindPhone";
            }

            @Override
            public JSONObject getJSON() throws JSONException {
                return new JSONObject().put("token", UserPrefs.getToken()).put("phone", phone);
            }
        }, new Response(), response -> {
            Response answer = (Response) response;
            if (!answer.isSuccess()) {
                ToastUtils.showMessage(this, TextUtils.isEmpty(answer.getError())
                        ? getString(R.string.request_server_error) : answer.getError());
                return;
            }
            SensitiveInfoStore.getMmkv().encode("bind_phone", phone);
            setResult(RESULT_OK, new Intent().putExtra("MobileBindPhoneNumber", phone));
            finish();
        });
    }
}
