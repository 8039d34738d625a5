package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvonex.domain.LabEntry;
import com.galvonex.ui.common.CommonListItem;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * Shows one switchable feature (a LabEntry, extra lab entry): its picture, its switch and its
 * description. The switch is kept per entry: the screenshot upload (id 4) where the app reads it,
 * the others under their id.
 */
public class SwitchSettingActivity extends SwipeBackActivity {

    private static final int SCREENSHOT = 4;

    public static void start(Activity activity, LabEntry entry) {
        activity.startActivity(new Intent(activity, SwitchSettingActivity.class).putExtra("lab_entry", entry));
    }

    private static boolean isEnabled(int id) {
        return id == SCREENSHOT ? UserPrefs.isEnableAutoUploadScreenshot()
                : UserPrefs.getInstance().getBoolean(UserPrefs.getWbUserId() + "lab_entry_" + id, false);
    }

    private static void setEnabled(int id, boolean enabled) {
        if (id == SCREENSHOT) {
            UserPrefs.saveEnableAutoUploadScreenShot(enabled);
        } else {
            UserPrefs.getInstance().putBoolean(UserPrefs.getWbUserId() + "lab_entry_" + id, enabled);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_setting);
        initActionBar(this);
        LabEntry entry = (LabEntry) getIntent().getSerializableExtra("lab_entry");
        titleBar.setTopTitle(entry.title);
        ((ImageView) findViewById(R.id.iv_lab_picture)).setImageResource(entry.iconRes);
        ((TextView) findViewById(R.id.tv_lab_info)).setText(entry.info);
        CommonListItem item = findViewById(R.id.layout_lab_switch);
        item.getSingleHolder().setLeftText(entry.switchText);
        item.getSingleHolder().setSwitchCheck(isEnabled(entry.id));
        item.getSingleHolder().setOnCheckedChangeListener((button, checked) -> setEnabled(entry.id, checked));
        item.setOnClickListener(v -> item.getSingleHolder().setSwitchCheck(!item.getSingleHolder().isSwitchChecked()));
    }
}
