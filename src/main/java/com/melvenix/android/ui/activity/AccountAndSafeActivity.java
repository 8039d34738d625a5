/*
 * Builds the account-and-security settings screen: a list of CommonListItem rows whose visibility
 * comes from UserPrefs and FeatureConfigsManager flags, and whose clicks open device management,
 * web light-app pages, password change, phone binding or account cancellation. onCreate must run
 * initViews before setupItems, because setupItems uses the fields initViews fills.
 * hideDividersInGroup runs last because it reads each row's final visibility. Phone binding is
 * started for a result with request code 108, and onActivityResult writes the returned number back
 * into the phone row.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.NullUtils;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.galvonex.account.login.activity.ModifyPwdActivity;
import com.galvonex.account.safe.ManageDevicesActivity;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.web.ui.LightAppUIHelper;

/**
 * 功能：账号与安全
 */
public class AccountAndSafeActivity extends SwipeBackActivity implements View.OnClickListener {

    private CommonListItem emailItem;
    private CommonListItem phoneItem;
    private CommonListItem passwordItem;
    private CommonListItem wechatItem;

    private CommonListItem accountSafeItem;

    private CommonListItem loginLogItem;
    private CommonListItem operationLogItem;
    private CommonListItem destroyAccountItem;

    /**
     * Light-app id for changing the password, read once in initViews and reused in onClick to
     * choose between the light app and ModifyPwdActivity; null or empty selects the native screen.
     */
    private String modifyPwdAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accountandsafe);
        initActionBar(this);
        initViews();
        setupItems();
        hideDividersInGroup();
    }

    private void initViews() {
        emailItem = findViewById(R.id.rl_accountandsafe_bindemail);
        phoneItem = findViewById(R.id.rl_setting_bindphone);
        passwordItem = findViewById(R.id.rl_set_pwd);
        wechatItem = findViewById(R.id.rl_setting_bindwechat);

        accountSafeItem = findViewById(R.id.layout_account_safe);

        loginLogItem = findViewById(R.id.layout_login_log);
        operationLogItem = findViewById(R.id.layout_operation_log);

        destroyAccountItem = findViewById(R.id.rl_setting_destroy_account);

        // The WeChat and email rows get their right-hand text here, but the block below sets both
        // to GONE afterwards, so after initViews only the password and phone rows can be visible.
        if (UserPrefs.isBindedWechat()) {
            wechatItem.getSingleHolder().setRightTextRes(R.string.account_and_safe_binded);
        } else {
            wechatItem.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(UserPrefs.getBindEmail())) {
            emailItem.setVisibility(View.GONE);
            emailItem.getSingleHolder().setRightTextVisibility(View.GONE);
        } else {
            emailItem.getSingleHolder().setRightText(UserPrefs.getBindEmail());
        }

        // 子项默认隐藏
        destroyAccountItem.setVisibility(View.GONE);
        passwordItem.setVisibility(View.GONE);
        phoneItem.setVisibility(View.GONE);
        emailItem.setVisibility(View.GONE);
        wechatItem.setVisibility(View.GONE);

        // 修改密码
        modifyPwdAppId = FeatureConfigsManager.getInstance().getString("loginFieldModifyPasswordAppId", null);
        // The password row is shown when either a light-app id is configured or the jobNoLogin
        // flag is on; in the second case, with no id, a click opens ModifyPwdActivity.
        if (!TextUtils.isEmpty(modifyPwdAppId) || FeatureConfigsManager.getInstance().getBoolean("jobNoLogin", false)) {
            passwordItem.setVisibility(View.VISIBLE);
        }
        // 绑定手机号
        if (FeatureConfigsManager.getInstance().getBoolean("enableBindPhone", false)) {
            phoneItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves a divider only on the first visible row of each run of CommonListItem children, and
     * any other child type starts a new run. Example: children [A visible, B visible, spacer, C
     * gone, D visible] keep dividers on A and D, while B and C have theirs hidden. Dividers are
     * only hidden here, never shown.
     */
    private void hideDividersInGroup() {
        ViewGroup group = findViewById(R.id.accountandsafe_itemgroup);
        // Returns without change if the layout has no view with this group id.
        if (group == null) {
            return;
        }
        // true表示当前分组中还没有可见项
        boolean show = true;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CommonListItem) {
                if (!show || child.getVisibility() != View.VISIBLE) {
                    CommonListItem childItem = (CommonListItem) child;
                    if (childItem.getSingleHolder() != null) {
                        childItem.getSingleHolder().setDividerHidden(true);
                    }
                    continue;
                }
                show = false;
            } else {
                show = true;
            }
        }
    }

    /**
     * Shows the bound phone number or a not-bound label, then registers this activity as click
     * listener for six rows; the email and WeChat rows get no listener, and onClick has no case
     * for them.
     */
    private void setupItems() {
        // 绑定手机号
        String phoneNum = UserPrefs.getBindPhone();
        if (NullUtils.isEmpty(phoneNum)) {
            phoneItem.getSingleHolder().setRightTextRes(R.string.account_and_safe_unbounded);
        } else {
            phoneItem.getSingleHolder().setRightText(phoneNum);
        }

        phoneItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);

        accountSafeItem.setOnClickListener(this);

        loginLogItem.setOnClickListener(this);
        operationLogItem.setOnClickListener(this);

        destroyAccountItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the two log rows open the same light app with different titles
        // and page paths.
        switch (v.getId()) {
            case R.id.layout_account_safe:
                ActivityNavigator.start(this, ManageDevicesActivity.class);
                break;

            case R.id.layout_login_log:
                LightAppUIHelper.goToApp(this, "101091014", ResUtils.getString(R.string.act_accountandsafe_login_log), "/accountSecurity.html#/loginLog");
                break;

            case R.id.layout_operation_log:
                LightAppUIHelper.goToApp(this, "101091014", ResUtils.getString(R.string.act_accountandsafe_operation_log), "/accountSecurity.html");
                break;

            case R.id.rl_set_pwd:
                if (!TextUtils.isEmpty(modifyPwdAppId)) {
                    LightAppUIHelper.goToApp(this, modifyPwdAppId);
                } else {
                    ActivityNavigator.start(this, ModifyPwdActivity.class);
                }
                break;

            case R.id.rl_setting_bindphone:
                // The flag is checked again at click time, so a visible phone row does nothing if
                // the config now reports false.
                if (!FeatureConfigsManager.getInstance().getBoolean("enableBindPhone", false)) {
                    return;
                }

                openBindPhone(this);
                break;

            case R.id.rl_setting_destroy_account:
                ActivityNavigator.start(this, AccountCancellationActivity.class);
                break;
        }
    }

    /**
     * Chooses the bind screen by whether UserPrefs holds a phone number: with none it opens
     * MobileBindInputActivity with MobileBindFromWhere 0, otherwise MobileBindReplacePhoneActivity
     * receives the current number. Both use request code 108, so the calling activity must handle
     * that code in onActivityResult, as this class does.
     */
    public static void openBindPhone(Activity activity) {
        String phoneNum = UserPrefs.getBindPhone();
        if (NullUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(activity, MobileBindInputActivity.class);
            intent.putExtra("MobileBindFromWhere", 0);
            activity.startActivityForResult(intent, 108);
        } else {
            Intent intent = new Intent(activity, MobileBindReplacePhoneActivity.class);
            intent.putExtra("MobileBindPhoneNumber", phoneNum);
            activity.startActivityForResult(intent, 108);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setTopTitle(R.string.ext_53);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result with data updates the row, using the number returned under
        // MobileBindPhoneNumber; super is called for every result afterwards.
        if (108 == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                String phoneNumber = data.getStringExtra("MobileBindPhoneNumber");
                phoneItem.getSingleHolder().setRightText(phoneNumber);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
