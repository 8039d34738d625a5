package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * Shows one switchable feature (a LabEntry, extra lab entry) with its description.
 */
public class SwitchSettingActivity extends SwipeBackActivity {

    public static void start(Activity activity, com.galvonex.domain.LabEntry entry) {
        activity.startActivity(new Intent(activity, SwitchSettingActivity.class).putExtra("lab_entry", entry));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_blank_page);
        initActionBar(this);
        com.galvonex.domain.LabEntry entry = (com.galvonex.domain.LabEntry) getIntent().getSerializableExtra("lab_entry");
        if (entry != null) {
            titleBar.setTopTitle(entry.title);
        }
    }
}
