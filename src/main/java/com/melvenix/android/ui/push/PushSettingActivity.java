package com.melvenix.android.ui.push;

import android.os.Bundle;

import com.galvonex.ui.common.CommonListItem;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * The push channel's own settings, offered to one company from the message notification screen:
 * a switch that shows whether the push channel is started and starts or stops it.
 */
public class PushSettingActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push_setting);
        initActionBar(this);
        CommonListItem item = findViewById(R.id.layout_push_switch);
        item.getSingleHolder().setSwitchCheck(PushUtils.isStarted());
        item.getSingleHolder().setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                PushUtils.startPush(this);
            } else {
                PushUtils.stopPush(this);
            }
        });
        item.setOnClickListener(v -> item.getSingleHolder().setSwitchCheck(!item.getSingleHolder().isSwitchChecked()));
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.push_setting_title);
    }
}
