/*
 * Builds one tappable icon per emoji in SpanTextUtils.emojiIconMap and preselects the saved emoji
 * and text read from the stored record. On save or clear it sends the status through
 * UpdatePersonInfoRequest. The record in PersonDao is updated, and the screen finished with
 * RESULT_OK, only after the server reports success. A failure shows a toast and keeps the screen
 * open with its edits.
 */
package com.galvonex.contact.status;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.dornemex.emp.shell.config.ShellSession;
import com.galvonex.contact.status.domain.StatusInfo;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.UpdatePersonInfoRequest;
import com.galvonex.utils.SpanTextUtils;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sets the user's own work status: an emoji of SpanTextUtils.emojiIconMap and a text, or none
 * (clear). It is kept on the user's person record and in PersonDao as workStatusJson
 * {emoji, status}, which the drawer shows on return.
 */
public class PersonalWorkStatusActivity extends SwipeBackActivity {

    private LinearLayout emojiLayout;
    private EditText statusEdit;
    /**
     * The emoji key currently selected; only selectEmoji sets it, and the save button reads it
     * when tapped.
     */
    private String emoji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_work_status);
        initActionBar(this);
        emojiLayout = findViewById(R.id.ll_status_emojis);
        statusEdit = findViewById(R.id.et_status_text);

        // An empty StatusInfo has a null emoji and null text, which lead to the first offered
        // emoji and an empty text field.
        StatusInfo current = new StatusInfo();
        PersonDetail me = PersonDao.getInstance().getPerson(Me.get().id);
        if (me != null && !TextUtils.isEmpty(me.workStatusJson)) {
            try {
                current = new StatusInfo(me.workStatusJson);
            } catch (Exception e) {
                // an unreadable status is offered as none
            }
        }
        for (Map.Entry<String, Integer> entry : SpanTextUtils.emojiIconMap.entrySet()) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(entry.getValue());
            // The tag holds the emoji key, which selectEmoji compares to decide which icon is
            // marked.
            icon.setTag(entry.getKey());
            icon.setPadding(12, 12, 12, 12);
            icon.setOnClickListener(v -> selectEmoji((String) v.getTag()));
            // The sizes and padding are raw pixels, not dp.
            emojiLayout.addView(icon, new LinearLayout.LayoutParams(96, 96));
        }
        // A status has an emoji: the current one, else the first offered.
        selectEmoji(SpanTextUtils.emojiIconMap.containsKey(current.getEmoji())
                ? current.getEmoji() : SpanTextUtils.emojiIconMap.keySet().iterator().next());
        statusEdit.setText(current.getStatus());
        // Save sends the selected emoji with the trimmed text, which may be empty; clear sends no
        // emoji, which erases the status.
        findViewById(R.id.btn_status_save).setOnClickListener(v -> save(emoji, statusEdit.getText().toString().trim()));
        findViewById(R.id.btn_status_clear).setOnClickListener(v -> save(null, null));
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.work_status_title);
    }

    private void selectEmoji(String key) {
        emoji = key;
        // Marks exactly the icon whose tag equals key with a grey background; every other icon
        // gets a transparent one.
        for (int i = 0; i < emojiLayout.getChildCount(); i++) {
            View icon = emojiLayout.getChildAt(i);
            icon.setSelected(key.equals(icon.getTag()));
            icon.setBackgroundColor(icon.isSelected() ? 0xFFBDBDBD : 0);
        }
    }

    /** Saves the status; a null emoji clears it. */
    private void save(String emoji, String status) {
        final String json;
        try {
            // Clearing stores an empty string; otherwise the result looks like
            // {"emoji":"smile","status":"busy"}.
            json = emoji == null ? "" : new JSONObject().put("emoji", emoji).put("status", status).toString();
        } catch (JSONException e) {
            return;
        }
        UpdatePersonInfoRequest request = new UpdatePersonInfoRequest(new Response.Listener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject person) {
                // If the user has no stored record yet, a new one with Me's id and name is saved,
                // so the status is not lost.
                PersonDetail me = PersonDao.getInstance().getPerson(Me.get().id);
                if (me == null) {
                    me = new PersonDetail();
                    me.id = Me.get().id;
                    me.name = Me.get().name;
                }
                me.workStatusJson = json;
                PersonDao.getInstance().savePerson(me);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onFail(NetworkException exception) {
                ToastUtils.showMessage(PersonalWorkStatusActivity.this, getString(R.string.request_server_error));
            }
        });
        try {
            // The same json string goes to the server under workStatus, so the local copy matches
            // what was sent.
            request.setParams(ShellSession.getInstance().getOpenToken(), Me.get().id,
                    new JSONObject().put("workStatus", json));
        } catch (JSONException e) {
            return;
        }
        RequestManager.getInstance().send(request);
    }
}
