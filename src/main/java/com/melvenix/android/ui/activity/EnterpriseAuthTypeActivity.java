package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.EcliteRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where an admin picks how the company is authenticated; CompanyAuthenticationActivity starts it
 * for a result and fetches the state again when it ends with RESULT_OK. The chosen kind is sent
 * to the server as the company's application.
 */
public class EnterpriseAuthTypeActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choice_list);
        initActionBar(this);
        String[] types = getResources().getStringArray(R.array.enterprise_auth_types);
        ListView list = findViewById(R.id.choice_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        list.setOnItemClickListener((parent, view, position, id) -> apply(types[position]));
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.enterprise_auth_type_title);
    }

    private void apply(final String type) {
        NetClient.request(this, new EcliteRequest() {
            @Override
            public String getPath() {
                return "gateway/openorg/enterprise/applyAuth";
            }

            @Override
            public JSONObject getJSON() throws JSONException {
                return new JSONObject().put("eid", Me.get().open_eid).put("userId", Me.get().userId).put("authType", type);
            }
        }, new Response(), response -> {
            Response answer = (Response) response;
            if (!answer.isSuccess()) {
                ToastUtils.showMessage(this, TextUtils.isEmpty(answer.getError())
                        ? getString(R.string.request_server_error) : answer.getError());
                return;
            }
            setResult(RESULT_OK);
            finish();
        });
    }
}
