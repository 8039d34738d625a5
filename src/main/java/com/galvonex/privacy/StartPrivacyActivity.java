/*
 * Each button sets the result before finish, so the caller sees it. Leaving by back sets no
 * result, which the caller receives as RESULT_CANCELED.
 */
package com.galvonex.privacy;

import android.os.Bundle;

import com.melvenix.android.data.prefs.settings.AppSettingsPrefs;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.client.R;

/**
 * The privacy policy on first start: agreeing records it and answers RESULT_OK, declining answers
 * RESULT_CANCELED.
 */
public class StartPrivacyActivity extends MelveNixFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start_privacy);
        findViewById(R.id.btn_privacy_agree).setOnClickListener(v -> {
            // Acceptance is stored before the result is sent, so it is already recorded when the
            // caller handles RESULT_OK.
            AppSettingsPrefs.setStartPrivacyAccepted();
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.btn_privacy_disagree).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
