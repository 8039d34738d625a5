/*
 * Builds the new-message notification settings screen, which mixes switches saved only on the
 * device with switches whose state lives on a server. onCreate fills every switch from the cached
 * prefs (UserPrefs, FocusPrefs, ConfigPrefs) before bindListeners attaches handlers, then asks the
 * servers for current state. Server-backed switches send a save request when toggled and, on
 * failure, are put back through revertSwitch, which sets the shared revertingSwitch flag so the
 * restore does not send another request. Do-not-disturb and focus-attention results arrive as bus
 * events; their handlers write the values into prefs and refreshNoDisturbViews redraws from those
 * prefs, so prefs stay the single source the views are drawn from.
 */
package com.melvenix.android.ui.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.notification.NotifyChannelType;
import com.melvenix.android.ui.push.PushSettingActivity;
import com.melvenix.android.ui.push.PushUtils;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.NotifyChannelUtils;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.squareup.otto.Subscribe;
import com.galvonex.common.util.TimeFormatUtils;
import com.galvonex.im.focusAttention.FocusAttentionManager;
import com.galvonex.im.focusAttention.FocusEvent;
import com.galvonex.im.focusAttention.NoDisturbDetailEvent;
import com.galvonex.navigatorlib.PermissionGuideManager;
import com.galvonex.navigatorlib.permissionguide.PermissionPhoneBean;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.EcliteUserGetStatusRequest;
import com.galvonex.request.EcliteUserSetStatusRequest;
import com.galvonex.todonoticenew.data.StrongReminderResult;
import com.galvonex.todonoticenew.request.TodoStrongReminderQueryRequest;
import com.galvonex.todonoticenew.request.TodoStrongReminderSaveRequest;
import com.galvonex.ui.common.CommonListItem;
import com.galvonex.utils.UrlConstants;
import com.galvonex.web.ui.LightAppUIHelper;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgNotifyActivity extends SwipeBackActivity {

    private CommonListItem receiveMsgItem;// 收到新消息
    private CommonListItem desktopIconItem;// 桌面图标
    private CommonListItem pushDialogItem;// 消息弹窗
    private CommonListItem interceptModeItem;// 勿扰模式
    private CommonListItem importantOnlyItem;// 仅让重要消息通知我
    private CommonListItem startTimeItem;// 开始时间
    private CommonListItem endTimeItem;// 结束时间
    private CommonListItem voiceItem;// 声音
    private CommonListItem vibrationItem;// 震动
    private CommonListItem notificationChannelItem;// 通知渠道设置
    private CommonListItem permissionGuideItem;// 权限引导设置项
    private CommonListItem strongReminderItem; //待办紧急强提醒
    private CommonListItem hidePushContentItem;//隐藏推送内容

    private LinearLayout timeEditLayout;
    private TextView importantMsgTipView;

    /**
     * Carries state across the recursion in updateItemsInGroup. While true, the next visible
     * CommonListItem is skipped and clears it. Each following CommonListItem gets its divider
     * turned on. Any plain view that is neither a list item nor a group sets it back to true, so
     * the first visible item after such a view is skipped again.
     */
    private boolean lastItemVisible = true;
    /**
     * True only while revertSwitch is setting a switch from code. The strong-reminder and
     * hide-push-content listeners check it and return early, so restoring an old value does not
     * send that old value back to the server.
     */
    private boolean revertingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initViews calls requestFocusAttention, so the FocusEvent and
        // NoDisturbDetailEvent replies to those requests have a subscriber; onDestroy unregisters.
        BusHelper.register(this);
        setContentView(R.layout.act_newmsg_notify);
        initActionBar(this);

        // initViews sets the starting switch values before bindListeners attaches the change
        // listeners, so filling the screen from prefs does not trigger saves, push restarts or
        // tracking.
        initViews();
        bindListeners();

        final ViewGroup viewGroup = (ViewGroup) findViewById(R.id.newmsg_viewgroup);
        // Runs after initViews, so visibility changes made there are already in place when it
        // tests each item's visibility; for example, the push dialog item is GONE from API 21 on
        // and the permission guide item may have been made VISIBLE.
        updateItemsInGroup(viewGroup);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }

        // isIgnoringBatteryOptimizations exists only from API 23, the same limit that hides the
        // battery layout in initViews.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        CommonListItem item = (CommonListItem) findViewById(R.id.line_battery_optimize);
        PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not whitelisted, so the text shows "not added" rather
        // than failing.
        boolean enabled = mPowerManager != null && mPowerManager.isIgnoringBatteryOptimizations(getPackageName());
        item.getSingleHolder().setRightTextRes(enabled ? R.string.battery_optimize_added : R.string.battery_optimize_not_added);
    }

    private void initViews() {
        receiveMsgItem = (CommonListItem) findViewById(R.id.layout_receive_newmsg);
        pushDialogItem = (CommonListItem) findViewById(R.id.layout_newmsg_show_pushdialog);
        // The push dialog switch is shown only below API 21; from Lollipop on the row is GONE.
        pushDialogItem.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.GONE : View.VISIBLE);
        desktopIconItem = (CommonListItem) findViewById(R.id.layout_newmsg_showdesktopicon);

        interceptModeItem = (CommonListItem) findViewById(R.id.layout_intercept_mode);
        importantOnlyItem = (CommonListItem) findViewById(R.id.layout_just_notify_important_msg);
        voiceItem = (CommonListItem) findViewById(R.id.layout_notify_voice);
        vibrationItem = (CommonListItem) findViewById(R.id.layout_notify_vibration);
        startTimeItem = (CommonListItem) findViewById(R.id.layout_newmsg_starttime);
        endTimeItem = (CommonListItem) findViewById(R.id.layout_newmsg_endtime);
        timeEditLayout = (LinearLayout) findViewById(R.id.layout_timeedit);
        permissionGuideItem = (CommonListItem) findViewById(R.id.layout_permission_setting_guide);
        importantMsgTipView = (TextView) findViewById(R.id.tv_just_notify_important_msg);
        notificationChannelItem = (CommonListItem) findViewById(R.id.v_goto_notification_channel_setting);
        strongReminderItem = (CommonListItem) findViewById(R.id.todo_message_strong_reminder_mode);
        hidePushContentItem = (CommonListItem) findViewById(R.id.notice_hide_mode);


        receiveMsgItem.getSingleHolder().setSwitchCheck(UserPrefs.getReceiverMsg());
        desktopIconItem.getSingleHolder().setSwitchCheck(UserPrefs.isEnableShowIconDeskTop());
        pushDialogItem.getSingleHolder().setSwitchCheck(UserPrefs.isEnablePushDialogShow());
        voiceItem.getSingleHolder().setSwitchCheck(UserPrefs.getNotifyVoice());
        vibrationItem.getSingleHolder().setSwitchCheck(UserPrefs.getNotifyVibration());
        interceptModeItem.getSingleHolder().setSwitchCheck(UserPrefs.getEnableInterpetMode());
        // The "is_focus_attention" FocusPrefs key is also written by onFocusEvent and read by
        // refreshFocusSwitch, updateImportantTipText and the important-only listener, so all of
        // them must use the same key.
        importantOnlyItem.getSingleHolder().setSwitchCheck(FocusPrefs.getBoolean("is_focus_attention"));
        // The views are drawn from cached prefs first; requestFocusAttention then asks the server,
        // and the replies redraw the same views through the bus handlers.
        refreshNoDisturbViews();
        requestFocusAttention();

        // 权限引导设置项初始化
        setupPermissionGuide();
        //紧急强提醒开关初始化
        initStrongReminder();
        //更新隐藏推送内容开关
        queryHidePushContent();

        // The push setting row is shown only when the current user's open_eid equals this exact
        // string; for every other user it is GONE.
        findViewById(R.id.layout_pushsetting).setVisibility("12001905".equals(Me.get().open_eid) ? View.VISIBLE : View.GONE);

        // Android O 及以上使用通知渠道设置
        View preAndroidOVoiceVibLayout = findViewById(R.id.ll_voice_vib_pre_android_o);
        View androidOVoiceVibLayout = findViewById(R.id.ll_voice_vib_android_o);
        // Exactly one of the two voice/vibration layouts is visible: the notification-channel
        // layout on API 26 and up, the separate voice and vibration switches below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            androidOVoiceVibLayout.setVisibility(View.VISIBLE);
            preAndroidOVoiceVibLayout.setVisibility(View.GONE);
        } else {
            androidOVoiceVibLayout.setVisibility(View.GONE);
            preAndroidOVoiceVibLayout.setVisibility(View.VISIBLE);
        }

        // 电池优化白名单设置，>=6.0 版本才有此功能
        findViewById(R.id.ll_battery_optimize).setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.VISIBLE : View.GONE);
        // On API 23 and up, the item shows whether the app is whitelisted. The click handler
        // checks the live state again, so a change made outside the app since the screen opened is
        // taken into account.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            CommonListItem item = (CommonListItem) findViewById(R.id.line_battery_optimize);
            PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean enabled = mPowerManager != null && mPowerManager.isIgnoringBatteryOptimizations(getPackageName());
            item.getSingleHolder().setRightTextRes(enabled ? R.string.battery_optimize_added : R.string.battery_optimize_not_added);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    boolean enabled = mPowerManager != null && mPowerManager.isIgnoringBatteryOptimizations(getPackageName());
                    // The system prompt opens only when the app is not yet whitelisted. Its result
                    // comes back through onActivityResult with request code 1, which refreshes the
                    // label. If the app is already whitelisted, only a toast appears.
                    if (!enabled) {
                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(NewMsgNotifyActivity.this, R.string.battery_optimize_already_set, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * The permission guide item is made visible only when the guide manager returns a bean for
     * this phone, and its title is formatted with that bean's phoneName. With no bean the item
     * keeps the visibility set in the layout.
     */
    private void setupPermissionGuide() {
        PermissionPhoneBean pb = PermissionGuideManager.getInstance().getCurrentPhoneBean();
        if (pb != null) {
            String title = String.format(getResources().getString(R.string.feature_setting_layout_permission_setting_guide_left_text), pb.phoneName);
            permissionGuideItem.getSingleHolder().setLeftText(title);

            permissionGuideItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A cached value under "biz_todo_strong_reminder" is used without any network call; only a
     * null value, meaning nothing cached yet, triggers queryStrongReminder. The switch is on only
     * for the exact string "on"; "off" or any other value shows off.
     */
    private void initStrongReminder() {
        String config = ConfigPrefs.getInstance().getString("biz_todo_strong_reminder");
        if (config == null) {
            queryStrongReminder();
        } else {
            strongReminderItem.getSingleHolder().setSwitchCheck(TextUtils.equals("on", ConfigPrefs.getInstance().getString("biz_todo_strong_reminder")));
        }
    }

    /**
     * Fetches the "strongRemindSwitch" status from the server. On success it sets the switch and
     * caches the status string, so later openings read it from ConfigPrefs. On failure the switch
     * keeps its current state and nothing is cached.
     */
    private void queryStrongReminder() {
        TodoStrongReminderQueryRequest request = new TodoStrongReminderQueryRequest("strongRemindSwitch",
                new Response.Callback<StrongReminderResult>() {

                    @Override
                    protected void onSuccess(StrongReminderResult con) {
                        strongReminderItem.getSingleHolder().setSwitchCheck(TextUtils.equals("on", con.getStatus()));
                        ConfigPrefs.getInstance().putString("biz_todo_strong_reminder", con.getStatus());
                    }

                    @Override
                    protected void onFail(NetworkException networkException) {
                    }
                });
        RequestManager.getInstance().send(request);
    }

    /**
     * 查询保存隐藏推送内容的状态
     */
    private void queryHidePushContent() {
        // Produces the body {"name":"hidePushContent"}; Locale.US keeps the formatting independent
        // of the device locale.
        String json = String.format(Locale.US, "{\"name\":\"%s\"}", "hidePushContent");
        EcliteUserGetStatusRequest req = new EcliteUserGetStatusRequest(json,
                new Response.Callback<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject result) {
                        handleStatus(result);
                    }

                    @Override
                    protected void onFail(NetworkException networkException) {

                    }

                    private void handleStatus(JSONObject result) {
                        // optBoolean gives false when the key is missing or cannot be read as a
                        // boolean, so such a reply shows the switch off.
                        hidePushContentItem.getSingleHolder().setSwitchCheck(result.optBoolean("hidePushContent"));
                    }
                });
        RequestManager.getInstance().send(req);
    }

    /**
     * Turns on dividers for list items that follow another list item. Example: for children
     * [header text, item A, item B, item C], the text sets lastItemVisible to true, A is skipped
     * and clears it, and B and C get dividers. Nested groups are searched recursively with the
     * same flag. A hidden item met while the flag is true does not clear it and still gets a
     * divider.
     */
    private void updateItemsInGroup(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        View view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            view = viewGroup.getChildAt(i);
            if (view instanceof CommonListItem) {
                if (lastItemVisible && view.getVisibility() == View.VISIBLE) {
                    lastItemVisible = false;
                    continue;
                }

                CommonListItem listItem = (CommonListItem) view;
                // Items without a single holder are skipped, since the divider is set through that
                // holder.
                if (listItem.getSingleHolder() == null) {
                    continue;
                }

                listItem.getSingleHolder().setDividerVisible(true);
            } else if (view instanceof ViewGroup) {
                updateItemsInGroup((ViewGroup) view);
            } else {
                lastItemVisible = true;
            }
        }
    }

    private void bindListeners() {
        strongReminderItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // Ignores the change made by revertSwitch; otherwise putting the old value back
                // would send it as a new save.
                if (revertingSwitch) {
                    return;
                }

                // Sends "on" or "off", the same strings initStrongReminder compares against and
                // the cache stores.
                TodoStrongReminderSaveRequest request = new TodoStrongReminderSaveRequest(isChecked ? "on" : "off",
                        new Response.Callback<String>() {
                            @Override
                            protected void onSuccess(String suc) {
                                // The cache is updated only when the server replies with the
                                // string "true". On any other reply or on failure, the cache keeps
                                // its old value and the switch goes back to it.
                                if (TextUtils.equals(suc, "true")) {
                                    ConfigPrefs.getInstance().putString("biz_todo_strong_reminder", isChecked ? "on" : "off");
                                } else {
                                    revertSwitch(strongReminderItem, !isChecked);
                                }
                            }

                            @Override
                            protected void onFail(NetworkException networkException) {
                                // On a network failure the switch goes back to the opposite of
                                // what the user chose, and the error text is shown if there is
                                // one.
                                revertSwitch(strongReminderItem, !isChecked);
                                showFailMsg(networkException);
                            }
                        });
                RequestManager.getInstance().send(request);
            }
        });

        hidePushContentItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The same guard as in the strong-reminder listener: a restore through
                // revertSwitch must not send a new request.
                if (revertingSwitch) {
                    return;
                }
                // Builds {"name":"hidePushContent","value":true|false}, the same name
                // queryHidePushContent reads back.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", "hidePushContent");
                    jsonObject.put("value", isChecked);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EcliteUserSetStatusRequest req = new EcliteUserSetStatusRequest(jsonObject.toString(),
                        new Response.Callback<JSONObject>() {
                            @Override
                            protected void onSuccess(JSONObject result) {
                                handleStatus(result);
                            }

                            @Override
                            protected void onFail(NetworkException networkException) {
                                // Only a network failure restores the switch; the success path
                                // leaves it as the user set it.
                                revertSwitch(hidePushContentItem, !isChecked);
                                showFailMsg(networkException);
                            }

                            private void handleStatus(JSONObject result) {

                            }
                        });
                RequestManager.getInstance().send(req);
            }
        });

        receiveMsgItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The pref is saved before trackReceiveMsgToggle runs, because that method reads
                // the pref rather than isChecked, both to log the event and to start or stop push.
                UserPrefs.saveEnableReceiveMsg(isChecked);
                trackReceiveMsgToggle(isChecked);
            }
        });

        interceptModeItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 勿扰模式
                if (UserPrefs.getEnableInterpetMode() != isChecked) {
                    // manualCommit is false here; the time picker path passes true.
                    applyInterceptMode(isChecked, false);
                }
            }
        });

        voiceItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The pref is written before PushUtils.startPush is called; vibration below
                // follows the same order.
                UserPrefs.setNotifyVoice(isChecked);
                PushUtils.startPush(NewMsgNotifyActivity.this);
            }
        });

        vibrationItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPrefs.setNotifyVibration(isChecked);
                PushUtils.startPush(NewMsgNotifyActivity.this);
            }
        });
        pushDialogItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPrefs.saveEnableShowPushDialog(isChecked);
                trackPushDialogToggle(isChecked);
            }
        });
        desktopIconItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPrefs.saveEnableShowIconDeskTop(isChecked);
                trackDesktopIconToggle(isChecked);
            }
        });
        importantOnlyItem.getSingleHolder().setOnSwitchCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same guard as the do-not-disturb switch: refreshFocusSwitch sets this switch
                // to the FocusPrefs value, which then equals the pref and sends nothing.
                if (FocusPrefs.getBoolean("is_focus_attention") != isChecked) {
                    FocusAttentionManager.setFocusAttention(isChecked);
                }
            }
        });

        // Row clicks flip the switch to the opposite of the stored pref, not the switch's current
        // state, and the switch listener does the saving. For do-not-disturb the pref changes only
        // when the server event arrives, so a second tap before then computes the same target
        // value and the switch does not change again.
        interceptModeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = UserPrefs.getEnableInterpetMode();
                interceptModeItem.getSingleHolder().setSwitchCheck(!isChecked);
            }
        });

        receiveMsgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = UserPrefs.getReceiverMsg();
                receiveMsgItem.getSingleHolder().setSwitchCheck(!isChecked);
            }
        });

        desktopIconItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = UserPrefs.isEnableShowIconDeskTop();
                desktopIconItem.getSingleHolder().setSwitchCheck(!isChecked);
            }
        });

        pushDialogItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = UserPrefs.isEnablePushDialogShow();
                pushDialogItem.getSingleHolder().setSwitchCheck(!isChecked);
            }
        });

        startTimeItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePicker(true);
            }
        });

        endTimeItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePicker(false);
            }
        });
        permissionGuideItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LightAppUIHelper.goToUrl(NewMsgNotifyActivity.this, UrlConstants.PERMISSION_GUIDE_URL
                        , ResUtils.getString(R.string.ext_320));
            }
        });

        importantOnlyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row calls the manager directly with the inverse of the switch's current
                // state instead of toggling the switch; the switch is updated later by
                // onFocusEvent through refreshFocusSwitch.
                FocusAttentionManager.setFocusAttention(!importantOnlyItem.getSingleHolder().isSwitchChecked());
            }
        });

        notificationChannelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notification channels exist only from API 26, so on older versions a tap does
                // nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return;
                }

                try {
                    // If the app's channel exists, the screen for the COMMON channel opens;
                    // otherwise the app-level notification settings open. Any exception, for
                    // example a device that has no such settings screen, is caught and shown as a
                    // toast.
                    if (NotifyChannelUtils.hasNotificationChannel()) {
                        // 打开渠道设置
                        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotifyChannelType.COMMON.getValue());
                        startActivity(intent);
                    } else {
                        // 打开APP设置
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(NewMsgNotifyActivity.this, R.string.cannot_jump_to_app_notification_setting, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * This works because the change listener runs synchronously inside setSwitchCheck, while the
     * flag is still true. Clearing the flag right after means later user taps are handled normally
     * again.
     */
    private void revertSwitch(CommonListItem item, boolean checked) {
        revertingSwitch = true;
        item.getSingleHolder().setSwitchCheck(checked);
        revertingSwitch = false;
    }

    private void showFailMsg(NetworkException networkException) {
        // A toast appears only when the exception exists and has a non-empty message; otherwise
        // the failure is silent apart from the restored switch.
        if (networkException != null && !TextUtils.isEmpty(networkException.getMessage())) {
            ToastHelper.show(this, networkException.getMessage());
        }
    }

    private void requestFocusAttention() {
        // The two replies come back as FocusEvent and NoDisturbDetailEvent, handled by
        // onFocusEvent and onDisallowDisturbEvent.
        FocusAttentionManager.requestFocusStatus();
        FocusAttentionManager.requestNoDisturbDetail();

    }

    /**
     * The stored start and end times are converted to local time with the stored timezone offset,
     * then put into tip1 and tip2 in that order. tip3 is used when do-not-disturb is off. When it
     * is on, the important-only pref chooses between tip1 and tip2.
     */
    private void updateImportantTipText() {
        String tip1 = ResUtils.getString(R.string.focus_push_timer_notify_tip1);
        String tip2 = ResUtils.getString(R.string.focus_push_timer_notify_tip2);
        String tip3 = ResUtils.getString(R.string.focus_push_timer_notify_tip3);
        String startTime = UserPrefs.getInterpetModeStartTime();
        String endTime = UserPrefs.getInterpetModeEndTime();
        String timezone = UserPrefs.getDoNotDisturbModeTimezoneOffset();
        startTime = TimeFormatUtils.toLocalTime(startTime, timezone);
        endTime = TimeFormatUtils.toLocalTime(endTime, timezone);
        String focusTip = String.format(tip1, startTime, endTime);
        String unfocusTip = String.format(tip2, startTime, endTime);
        boolean focus = FocusPrefs.getBoolean("is_focus_attention");
        if (!UserPrefs.getEnableInterpetMode()) {
            // 未开启勿扰
            importantMsgTipView.setText(tip3);
        } else if (focus) {
            // 开启勿扰 & 开启仅重要消息
            importantMsgTipView.setText(focusTip);
        } else {
            // 开启勿扰 & 关闭仅重要消息
            importantMsgTipView.setText(unfocusTip);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onFocusEvent(FocusEvent event) {
        // Events that arrive while the activity is finishing are dropped, so views that are being
        // torn down are not touched.
        if (ActivityUtils.isActivityFinishing(this)) {
            return;
        }
        // On failure nothing is saved, and the views are redrawn from the unchanged prefs, which
        // undoes a switch the user had already flipped. A toast appears only for a failed commit
        // that carries a non-empty error message.
        if (!event.isSuccess()) {
            refreshNoDisturbViews();
            if (event.isCommitUpdate() && !TextUtils.isEmpty(event.getErrorMsg())) {
                ToastHelper.show(this, event.getErrorMsg());
            }
            return;
        }
        // On success the server's focus state goes into prefs first, because refreshNoDisturbViews
        // reads only from prefs.
        FocusPrefs.putBoolean("is_focus_attention", event.isFocus());
        refreshNoDisturbViews();
    }

    @Subscribe
    public void onDisallowDisturbEvent(NoDisturbDetailEvent event) {
        if (ActivityUtils.isActivityFinishing(this)) {
            return;
        }
        // Same failure handling as onFocusEvent: redraw from the old prefs and show a message only
        // for commit failures that carry one.
        if (!event.isSuccess()) {
            refreshNoDisturbViews();
            if (event.isCommitUpdate() && !TextUtils.isEmpty(event.getErrorMsg())) {
                ToastHelper.show(this, event.getErrorMsg());
            }
            return;
        }
        // The mode counts as enabled only when getEnable() is exactly 1; any other value saves
        // false.
        UserPrefs.saveEnableInterceptMode(event.getEnable() == 1);
        UserPrefs.saveDoNotDisturbModeTimezoneOffset(event.getTimezone());
        // The start and end times are replaced only when both are non-empty, so a reply missing
        // either one keeps both stored times and the pair stays consistent.
        if (!TextUtils.isEmpty(event.getFrom()) && !TextUtils.isEmpty(event.getTo())) {
            UserPrefs.saveInterpetModeStartTime(event.getFrom());
            UserPrefs.saveInterpetModeEndTime(event.getTo());
        }
        refreshNoDisturbViews();
        // After a committed update that turned the mode on, the detail is requested again; its
        // reply is handled again by this method.
        if (event.isCommitUpdate() && event.getEnable() == 1) {
            FocusAttentionManager.requestNoDisturbDetail();
        }
    }

    private void trackPushDialogToggle(boolean isChecked) {
        // The logged state comes from the saved pref, which the caller wrote just before, not from
        // the isChecked argument; the two other track methods do the same.
        if (UserPrefs.isEnablePushDialogShow()) {
            EventTracker.traceEvent("settings_show_pushdialog", "开启状态");
        } else {
            EventTracker.traceEvent("settings_show_pushdialog", "关闭状态");
        }
    }

    private void trackReceiveMsgToggle(boolean isChecked) {
        if (UserPrefs.getReceiverMsg()) {
            EventTracker.traceEvent("settings_receive_msg", "开启状态");
        } else {
            EventTracker.traceEvent("settings_receive_msg", "关闭状态");
        }

        // Push is started or stopped according to the pref just saved, so this runs only after
        // saveEnableReceiveMsg in the switch listener.
        applyReceiveMsgPush(UserPrefs.getReceiverMsg());
    }

    private void trackDesktopIconToggle(boolean isChecked) {
        if (UserPrefs.isEnableShowIconDeskTop()) {
            EventTracker.traceEvent("settings_showicon_ondesktop", "开启状态");
        } else {
            EventTracker.traceEvent("settings_showicon_ondesktop", "关闭状态");
        }
    }

    /**
     * The do-not-disturb views are redrawn first, then the focus switch, and the tip last, because
     * the tip depends on both prefs.
     */
    private void refreshNoDisturbViews() {
        refreshInterceptMode();
        refreshFocusSwitch();
        updateImportantTipText();
    }

    /**
     * Checks the switch from the pref; the listener's pref comparison keeps this from sending a
     * request. Each call also logs a tracking event with the current state. The start and end rows
     * show the stored times converted to local time, and the time editor is shown only while the
     * mode is on.
     */
    private void refreshInterceptMode() {
        boolean enable = UserPrefs.getEnableInterpetMode();
        interceptModeItem.getSingleHolder().setSwitchCheck(enable);
        EventTracker.traceEvent("settings_intermode", enable ? "开启状态" : "关闭状态");
        String startTime = UserPrefs.getInterpetModeStartTime();
        String endTime = UserPrefs.getInterpetModeEndTime();
        String timezone = UserPrefs.getDoNotDisturbModeTimezoneOffset();
        startTime = TimeFormatUtils.toLocalTime(startTime, timezone);
        endTime = TimeFormatUtils.toLocalTime(endTime, timezone);
        startTimeItem.getSingleHolder().setRightText(startTime);
        endTimeItem.getSingleHolder().setRightText(endTime);
        if (enable) {
            timeEditLayout.setVisibility(View.VISIBLE);
        } else {
            timeEditLayout.setVisibility(View.GONE);
        }
    }

    private void refreshFocusSwitch() {
        importantOnlyItem.getSingleHolder().setSwitchCheck(FocusPrefs.getBoolean("is_focus_attention"));
    }

    /**
     * The picker opens at the current clock time in 24-hour mode, not at the stored time. The
     * chosen time is written only to the start or end row's text. If the do-not-disturb switch is
     * on, both rows' texts are sent right away; if it is off, the text changes only on screen and
     * is overwritten by the next refresh.
     */
    private void showTimePicker(final boolean isStart) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String fullTimeStr = FocusAttentionManager.formatTime(hourOfDay, minute);

                if (isStart) {
                    startTimeItem.getSingleHolder().setRightText(fullTimeStr);
                } else {
                    endTimeItem.getSingleHolder().setRightText(fullTimeStr);
                }
                // 请求时间段设置
                if (interceptModeItem.getSingleHolder().isSwitchChecked()) {
                    applyInterceptMode(true, true);
                }
            }
        }, hour, minute, true) {
            @Override
            protected void onStop() {
                // 故意不调用 super.onStop()
            }
        };

        dialog.show();
    }

    /**
     * The row texts are sent as the range, so they must already be in the form the manager
     * accepts. They come either from refreshInterceptMode's local-time conversion or from
     * FocusAttentionManager.formatTime in the picker.
     */
    private void applyInterceptMode(boolean isOpen, boolean manualCommit) {
        FocusAttentionManager.updateNoDisturb(isOpen, startTimeItem.getSingleHolder().getRightText(), endTimeItem.getSingleHolder().getRightText(), manualCommit);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title bar's right button is hidden on this screen, and the title is set from a
        // string resource.
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setTopTitle(R.string.ext_147);
    }

    private void applyReceiveMsgPush(Boolean isOpen) {
        // A true value starts push and a false value stops it; the caller always passes the
        // freshly saved receive-message pref.
        if (isOpen) {
            // 开始允许收到推送消息
            PushUtils.startPush(this);
        } else {
            // 停止推送消息
            PushUtils.stopPush(this);
        }
    }

    public void onClickPushSetting(View view) {
        // Opens PushSettingActivity, reachable from the push setting row that initViews shows only
        // for the one matching open_eid.
        ActivityNavigator.startActivity(this, PushSettingActivity.class);
    }
}
