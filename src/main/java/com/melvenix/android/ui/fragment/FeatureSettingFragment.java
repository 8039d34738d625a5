package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.galvonex.account.session.LogoutManager;
import com.galvonex.flutter.FlutterIntentBuilder;
import com.galvonex.utils.dialog.DialogHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.AccountAndSafeActivity;
import com.melvenix.android.ui.activity.CompanyAuthenticationActivity;
import com.melvenix.android.ui.activity.GeneralSettingActivity;
import com.melvenix.android.ui.activity.NewMsgNotifyActivity;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.client.R;

/**
 * The settings screen the drawer opens: one row for each settings screen, the About page and logging out.
 */
public class FeatureSettingFragment extends SwipeBackActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feature_setting);
        initActionBar(this);
        findViewById(R.id.layout_account_and_safe).setOnClickListener(this);
        findViewById(R.id.layout_new_msg_notify).setOnClickListener(this);
        findViewById(R.id.layout_general_setting).setOnClickListener(this);
        findViewById(R.id.layout_company_authentication).setOnClickListener(this);
        findViewById(R.id.layout_about).setOnClickListener(this);
        findViewById(R.id.layout_logout).setOnClickListener(this);
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.fag_myself_ll_setting_left_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_and_safe:
                ActivityNavigator.start(this, AccountAndSafeActivity.class);
                break;
            case R.id.layout_new_msg_notify:
                ActivityNavigator.start(this, NewMsgNotifyActivity.class);
                break;
            case R.id.layout_general_setting:
                ActivityNavigator.start(this, GeneralSettingActivity.class);
                break;
            case R.id.layout_company_authentication:
                ActivityNavigator.start(this, CompanyAuthenticationActivity.class);
                break;
            case R.id.layout_about:
                FlutterIntentBuilder.create(this).setRouteName("about").start();
                break;
            case R.id.layout_logout:
                DialogHelper.showDialog(this, null, getString(R.string.feature_setting_logout_confirm_text),
                        getString(R.string.cancel), button -> { }, getString(R.string.sure),
                        button -> LogoutManager.getInstance().logout(this), false, false);
                break;
            default:
                break;
        }
    }
}
