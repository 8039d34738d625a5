/*
 * Fills two fields from Me's name and userName. On save it trims both, refuses an empty name with
 * a toast, and sends both as a person-info update with the open token and Me's id. Me changes only
 * after the server accepts: its fields are set, it is passed to Me.put(), and the screen finishes
 * with RESULT_OK. A failure leaves Me unchanged and shows a message.
 */
package com.galvonex.userdetail;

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
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the user's profile: the name and the nickname (userName) are saved on the user's person
 * record and in Me; an empty name is refused. The drawer shows them on return.
 */
public class SetProfileActivity extends SwipeBackActivity {

    private EditText nameEdit;
    private EditText userNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_profile);
        initActionBar(this);
        nameEdit = findViewById(R.id.et_profile_name);
        userNameEdit = findViewById(R.id.et_profile_user_name);
        nameEdit.setText(Me.get().name);
        userNameEdit.setText(Me.get().userName);
        findViewById(R.id.btn_save_profile).setOnClickListener(v -> save());
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.set_profile_title);
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        // The nickname may be empty; only the name is checked.
        final String userName = userNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage(this, getString(R.string.set_profile_name_empty));
            return;
        }
        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest(new Response.Listener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject person) {
                // The trimmed values that were sent are the ones stored, so local data matches the
                // request.
                Me.get().name = name;
                Me.get().userName = userName;
                Me.put(Me.get());
                // RESULT_OK lets the screen that opened this one know the profile changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFail(NetworkException exception) {
                // Falls back to the generic server-error string when the exception carries no
                // message.
                ToastUtils.showMessage(SetProfileActivity.this, TextUtils.isEmpty(exception.getErrorMessage())
                        ? getString(R.string.request_server_error) : exception.getErrorMessage());
            }
        });
        try {
            request.setParams(ShellSession.getInstance().getOpenToken(), Me.get().id,
                    new JSONObject().put("name", name).put("userName", userName));
        } catch (JSONException e) {
            // On a JSON error nothing is sent and no message is shown.
            return;
        }
        RequestManager.getInstance().send(request);
    }
}
