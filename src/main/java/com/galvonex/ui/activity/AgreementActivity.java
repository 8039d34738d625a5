/*
 * onCreate reads the agreement info, sets the title, loads the page if there is a url, and wires
 * the agree button. agree sends the current user's id to the agree path through NetClient. A
 * failed answer shows its error, or a generic server error when it has none, and keeps the screen
 * open; success finishes it. Without the extra the screen shows no title or page, but agreeing
 * still works.
 */
package com.galvonex.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.EcliteRequest;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.galvonex.domain.UserProtocolInfo;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user agreement ("userProtocolInfo": its title and the page at its url) for the user to
 * agree to: agreeing records it on the server for the current user and closes the screen.
 */
public class AgreementActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_agreement);
        initActionBar(this);
        UserProtocolInfo info = (UserProtocolInfo) getIntent().getSerializableExtra("userProtocolInfo");
        if (info != null) {
            titleBar.setTopTitle(info.title);
            if (!TextUtils.isEmpty(info.url)) {
                ((WebView) findViewById(R.id.wv_agreement)).loadUrl(info.url);
            }
        }
        findViewById(R.id.btn_agree).setOnClickListener(v -> agree());
    }

    private void agree() {
        // Read when the button is tapped and captured, so getJSON sends the user signed in at that
        // moment.
        final String userId = Me.get().id;
        NetClient.request(this, new EcliteRequest() {
            @Override
            public String getPath() {
                return "openaccess/user/protocol/agree";
            }

            @Override
            public JSONObject getJSON() throws JSONException {
                return new JSONObject().put("userId", userId);
            }
        }, new Response(), response -> {
            Response answer = (Response) response;
            if (!answer.isSuccess()) {
                ToastUtils.showMessage(this, TextUtils.isEmpty(answer.getError())
                        ? getString(R.string.request_server_error) : answer.getError());
                return;
            }
            finish();
        });
    }
}
