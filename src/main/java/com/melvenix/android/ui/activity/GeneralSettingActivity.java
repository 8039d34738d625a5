/*
 * Builds a general settings screen of list rows, many with a switch, and keeps each switch in step
 * with a stored preference. onCreate first finds the rows and sets their switches from stored
 * values, then attaches listeners, so loading the screen saves nothing and requests nothing.
 * Afterwards, clicking a switch row flips its switch, and the switch's change listener does the
 * saving, tracing or call-reminder request. The call-reminder request finishes later through the
 * helper, which this activity feeds with activity and permission results; rows that open other
 * screens are re-read in onResume.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ResUtils;
import com.melvenix.client.R;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.domain.LabEntry;
import com.galvonex.filemanager.CacheCleaner;
import com.galvonex.language.ChangeLanguageActivity;
import com.galvonex.language.LanguageManager;
import com.galvonex.mediapicker.config.MediaPickerConfig;
import com.galvonex.telephone_rec.CallRemindHelper;
import com.galvonex.ui.common.CommonListItem;

public class GeneralSettingActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Rows of the screen; switch state and the divider are read and set through each row's
     * getSingleHolder().
     */
    private CommonListItem languageItem, callRemindItem, desktopIconItem, customCameraItem, screenshotItem, clearCacheItem,noDisturbFoldItem,externalFoldItem;
    /**
     * Reads the call-reminder state for initView and receives the activity and permission results
     * that its enable request waits for.
     */
    private CallRemindHelper callRemindHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_general_setting);

        initActionBar(this);

        // Must exist before initView, which reads callRemindHelper.isEnable() for the switch.
        callRemindHelper = new CallRemindHelper(this);

        findViews();
        initView();
        // Listeners go on last, so the switch states set in findViews and initView reach no change
        // listener, and opening the screen stores nothing and starts no request.
        initListener();
    }

    @Override
    protected void configureTitleBar() {
        super.configureTitleBar();
        titleBar.setTopTitle(getString(R.string.general_setting));
    }

    private void findViews() {
        languageItem = findViewById(R.id.layout_change_language);
        callRemindItem = findViewById(R.id.layout_call_remind);
        desktopIconItem = findViewById(R.id.layout_showdesktopicon);
        customCameraItem = findViewById(R.id.layout_custom_camera);
        screenshotItem = findViewById(R.id.layout_screenshot);
        clearCacheItem = findViewById(R.id.layout_clear_cache);
        noDisturbFoldItem=findViewById(R.id.layout_no_disturb_group_folding);
        externalFoldItem = findViewById(R.id.layout_external_group_folding);
        setCustomCameraChecked(MediaPickerConfig.isCustomCameraEnabled());

        noDisturbFoldItem.getSingleHolder().setSwitchCheck(UserAccountPrefs.isFoldDoNotDisturbGroupsEnabled());
        externalFoldItem.getSingleHolder().setSwitchCheck(UserAccountPrefs.isFoldExternalGroupsEnabled());

        // Hide the IM related settings when they are disabled by the feature config
        if(FeatureConfigsManager.getInstance().getConfig("disableFeatures","").contains("imSetting")){
            // The test is a substring match on the config string, and the empty default means
            // nothing is hidden when the key is absent.
            noDisturbFoldItem.setVisibility(View.GONE);
            externalFoldItem.setVisibility(View.GONE);
            callRemindItem.setVisibility(View.GONE);
            findViewById(R.id.layout_voice_auto_to_text).setVisibility(View.GONE);
        }

        // Runs after the visibility changes above, because which row counts as the first visible
        // one depends on them.
        updateDividers((ViewGroup)findViewById(R.id.general_set_itemgroup2));

        // Comes after updateDividers so these two rows end up without a divider even if that pass
        // turned theirs on.
        callRemindItem.getSingleHolder().setDividerVisible(false);
        customCameraItem.getSingleHolder().setDividerVisible(false);
    }

    /**
     * Shows the divider on every list item of the group except the first visible one.
     */
    private void updateDividers(ViewGroup viewGroup){
        if (viewGroup==null){
            return;
        }
        // Example: children [hidden row A, visible row B, plain view, visible row C]: A is not
        // visible, so it gets a divider; B clears first and is left as it was; the plain view is
        // skipped; C gets a divider. Rows before the first visible one still get dividers, and no
        // divider is turned off here.
        boolean first=true;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            if(!(view instanceof CommonListItem)){
                continue;
            }
            if(first&&view.getVisibility()==View.VISIBLE){
                first=false;
            }else {
                CommonListItem commonListItem = (CommonListItem) view;
                // Rows without a single holder are left unchanged.
                if(commonListItem.getSingleHolder()!=null) {
                    commonListItem.getSingleHolder().setDividerVisible(true);
                }
            }
        }
    }

    private void initListener() {
        callRemindItem.getSingleHolder().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // check is false, so the new state is requested first and the switch is only
                // settled by the helper's callback.
                setCallRemindEnabled(false, isChecked);
            }
        });

        desktopIconItem.getSingleHolder().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved before setDesktopIconChecked, whose trace reads the stored preference
                // rather than its argument.
                UserPrefs.saveEnableShowIconDeskTop(isChecked);
                setDesktopIconChecked(isChecked);
            }
        });

        customCameraItem.getSingleHolder().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores isChecked and inverts the stored camera setting, so each change event
                // flips the stored value once; the switch is then set to that flipped value.
                boolean savedIsChecked = MediaPickerConfig.isCustomCameraEnabled();
                UserPrefs.saveEnableCustomCamera(!savedIsChecked);
                setCustomCameraChecked(!savedIsChecked);
            }
        });

        noDisturbFoldItem.getSingleHolder().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored first, then the switch is set to the same value.
                UserAccountPrefs.setFoldDoNotDisturbGroupsEnabled(isChecked);
                noDisturbFoldItem.getSingleHolder().setSwitchCheck(isChecked);
            }
        });
        externalFoldItem.getSingleHolder().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserAccountPrefs.setFoldExternalGroupsEnabled(isChecked);
                externalFoldItem.getSingleHolder().setSwitchCheck(isChecked);
            }
        });


        // The rows themselves are clickable; for switch rows, onClick flips the switch and the
        // change listener above does the work.
        languageItem.setOnClickListener(this);
        callRemindItem.setOnClickListener(this);
        desktopIconItem.setOnClickListener(this);
        customCameraItem.setOnClickListener(this);
        screenshotItem.setOnClickListener(this);
        clearCacheItem.setOnClickListener(this);

        findViewById(R.id.layout_voice_auto_to_text).setOnClickListener(this);
        noDisturbFoldItem.setOnClickListener(this);
        externalFoldItem.setOnClickListener(this);
    }

    private void setDesktopIconChecked(boolean isChecked) {
        desktopIconItem.getSingleHolder().setSwitchCheck(isChecked);
        // Traces the stored state, not isChecked; the listener saves before calling, so the two
        // agree.
        if (UserPrefs.isEnableShowIconDeskTop()) {
            EventTracker.traceEvent("settings_showicon_ondesktop", "\u5f00\u542f\u72b6\u6001");
        } else {
            EventTracker.traceEvent("settings_showicon_ondesktop", "\u5173\u95ed\u72b6\u6001");
        }
    }

    private void setCustomCameraChecked(boolean isChecked) {
        customCameraItem.getSingleHolder().setSwitchCheck(isChecked);
    }

    private void initView() {
        // The call-reminder state comes from the helper, not from UserPrefs like the other
        // switches.
        callRemindItem.getSingleHolder().setSwitchCheck(callRemindHelper.isEnable());
        desktopIconItem.getSingleHolder().setSwitchCheck(UserPrefs.isEnableShowIconDeskTop());
        screenshotItem.getSingleHolder().setSwitchCheck(UserPrefs.isEnableAutoUploadScreenshot());
    }

    /**
     * @param check   true to only apply the result to the switch, false to request the change first
     * @param enabled the wanted state of the call reminder
     */
    private void setCallRemindEnabled(boolean check, boolean enabled) {
        // With check true, the result is only applied: the switch shows it, and an enabled
        // reminder is passed to onRemindEnabled.
        if (check) {
            callRemindItem.getSingleHolder().setSwitchCheck(enabled);

            if (enabled) {
                CallRemindHelper.onRemindEnabled(this);
            }
        } else {
            if (enabled) {
                // The outcome arrives through the callback, possibly after a result reaches the
                // helper via onActivityResult or onRequestPermissionsResult below; success stores
                // true and shows the switch on, failure stores false and sets it back off.
                callRemindHelper.requestEnable(new CallRemindHelper.CallRemindCallback() {
                    @Override
                    public void onSuccess() {
                        UserPrefs.saveEnablePhoneReceiver(true);
                        setCallRemindEnabled(true, true);
                    }

                    @Override
                    public void onFail() {
                        UserPrefs.saveEnablePhoneReceiver(false);
                        setCallRemindEnabled(true, false);
                    }
                });
            } else {
                // Turning the reminder off needs no request; it is stored and shown at once.
                UserPrefs.saveEnablePhoneReceiver(false);
                setCallRemindEnabled(true, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is passed on; resultCode and data are not used.
        callRemindHelper.onActivityResult(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The phone permission's answer, which the call reminder's request waits for.
        callRemindHelper.onActivityResult(requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language and screenshot screens store their choice; the rows show it on return.
        languageItem.getSingleHolder().setRightText(LanguageManager.getLanguageName(this));
        screenshotItem.getSingleHolder().setSwitchCheck(UserPrefs.isEnableAutoUploadScreenshot());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_change_language:
                EventTracker.trace("settings_language_button_click");
                ChangeLanguageActivity.start(this);
                break;

            case R.id.layout_call_remind:
                // Flipping the switch fires its listener, which starts the enable request or turns
                // the reminder off; a failed request sets the switch back off.
                boolean enable = !callRemindItem.getSingleHolder().isSwitchChecked();
                callRemindItem.getSingleHolder().setSwitchCheck(enable);
                break;

            case R.id.layout_showdesktopicon:
                // Flips the saved preference and shows it on the switch; the switch's change
                // listener saves it and traces.
                boolean isChecked = UserPrefs.isEnableShowIconDeskTop();
                isChecked = !isChecked;
                desktopIconItem.getSingleHolder().setSwitchCheck(isChecked);
                break;

            case R.id.layout_custom_camera:
                // The switch flip fires the camera listener, which flips the stored value.
                isChecked = !customCameraItem.getSingleHolder().isSwitchChecked();
                setCustomCameraChecked(isChecked);
                break;

            case R.id.layout_screenshot:
                // The setting is changed on another screen; onResume re-reads the screenshot
                // preference when the user comes back.
                SwitchSettingActivity.start(this, new LabEntry(4, getString(R.string.feature_setting_layout_screenshot_left_text), getString(R.string.feature_setting_layout_screenshot_left_text),
                        getString(R.string.setting_screenshot_auto_upload), R.drawable.setting_screenshot_auto_upload));
                break;

            case R.id.layout_clear_cache:
                CacheCleaner.clearCache(this);
                EventTracker.trace("settings_wipecache");
                break;
            case R.id.layout_voice_auto_to_text:
                SwitchSettingActivity.start(this, new LabEntry(1, ResUtils.getString(R.string.voice_auto_to_text), ResUtils.getString(R.string.voice_auto_switch_tip), ResUtils.getString(R.string.voice_auto_switch_info), R.drawable.lab_voice_big));
                break;

            case R.id.layout_no_disturb_group_folding:
                // Flipping the switch fires the fold listener, which stores the new value.
                noDisturbFoldItem.getSingleHolder().setSwitchCheck(!noDisturbFoldItem.getSingleHolder().isSwitchChecked());
                break;
            case R.id.layout_external_group_folding:
                externalFoldItem.getSingleHolder().setSwitchCheck(!externalFoldItem.getSingleHolder().isSwitchChecked());
                break;

            default:
                break;
        }
    }
}
