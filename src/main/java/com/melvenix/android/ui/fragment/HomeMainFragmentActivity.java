/*
 * Main home screen activity: it hosts the bottom tab bar, swaps tab fragments through a
 * HomeFragmentSwitcher, and runs many start-up checks once the user is logged in. onCreate first
 * handles a bad-token kick-out, which finishes the activity before any layout is set. It then
 * inflates the layout, registers on both event buses, builds the tab bar from HomeMenuViewModel
 * LiveData, and fires background and network tasks. Push intents, deep links and onNewIntent all
 * pick a tab through onTabSelected. Unread counts reach the tab badges through UnreadCountEvent. A
 * static instance field lets other code reach or finish the live home screen.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvenix.android.config.AuthState;
import com.melvenix.android.config.HostConfig;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.event.UnreadCountEvent;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.dao.MsgDbUtils;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.HomeTab;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.StatusBarUtils;
import com.melvenix.android.ui.homemain.HomeHelper;
import com.melvenix.android.ui.homemain.HomeStartupHelper;
import com.melvenix.android.ui.homemain.SideMenu;
import com.melvenix.android.ui.homemain.HomeFragmentSwitcher;
import com.melvenix.android.ui.homemain.HomeView;
import com.melvenix.android.ui.homemain.HomeNavigator;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;
import com.melvenix.android.ui.homemain.menu.event.MenuInfoEvent;
import com.melvenix.android.ui.homemain.menu.model.HomeMenuViewModel;
import com.melvenix.android.ui.model.ScreenShotModel;
import com.melvenix.android.ui.notification.NotificationHelper;
import com.melvenix.android.ui.push.PushUtils;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.DataPreloader;
import com.melvenix.android.util.PushNavigator;
import com.melvenix.android.util.UrlHandler;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ContactUtils;
import com.melvenix.android.util.message.MessageUtils;
import com.melvenix.client.R;
import com.melvenix.client.activities.AppStartupInfo;
import com.melvenix.client.build.BuildFlags;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.publicaccount.PublicSubscribeRequest;
import com.dornemex.eas.eclite.message.publicaccount.PublicSubscribeResponse;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.ServerResponse;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.callback.RequestCallback;
import com.dornemex.eas.eclite.ui.utils.AccountUtils;
import com.dornemex.eas.eclite.ui.utils.LoginStateUtils;
import com.dornemex.emp.data.pref.EmpAccount;
import com.dornemex.emp.data.pref.EmpPrefs;
import com.dornemex.xuntong.lightapp.runtime.sa.model.XTPermissionBridge;
import com.tencent.bugly.crashreport.CrashReport;
import com.galvonex.account.login.activity.ContactCompleteNameActivity;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.fragment.XTLoginFragment;
import com.galvonex.checkin.homepage.CheckinHomeManager;
import com.galvonex.checkin.location.CheckinLocationManager;
import com.galvonex.checkin.utils.CheckinOfflineUtils;
import com.galvonex.common.util.AppHandler;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.docrest.safeconfig.SafeConfigManager;
import com.galvonex.domain.UserProtocolInfo;
import com.galvonex.erp.event.ErpInfoEvent;
import com.galvonex.erp.model.ErpInfoModel;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.event.DisplayPhoneEvent;
import com.galvonex.im.group.filter.GroupFilterManager;
import com.galvonex.im.sync.MessageSyncManager;
import com.galvonex.imsdk.thread.ImExecutor;
import com.galvonex.language.LanguageManager;
import com.galvonex.launch.LaunchChecker;
import com.galvonex.launch.helper.LaunchHelper;
import com.galvonex.log.LogReporter;
import com.galvonex.log.YzjLog;
import com.galvonex.module.sdk.ModuleEventListener;
import com.galvonex.module.sdk.ModuleUserListener;
import com.galvonex.module.sdk.YzjModule;
import com.galvonex.module.sdk.YzjModuleManager;
import com.galvonex.module.sdk.data.UserWrapper;
import com.galvonex.networksdk.NetworkSdk;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.newappcenter.request.HasAppAuthRequest;
import com.galvonex.newappcenter.ui.home.AppCenterFragment;
import com.galvonex.portal.PortalHelper;
import com.galvonex.request.AuthTokenRequest;
import com.galvonex.request.EnableXiaoYunZhuLiRequest;
import com.galvonex.request.GetUserProtocolRequest;
import com.galvonex.request.LogoutRequest;
import com.galvonex.track.CountlyUtil;
import com.galvonex.ui.activity.AgreementActivity;
import com.galvonex.ui.observer.HomeObservable;
import com.galvonex.update.UpdateManager;
import com.galvonex.utils.AppConfig;
import com.galvonex.utils.LaunchFlagUtils;
import com.galvonex.utils.WaterMarkUtil;
import com.galvonex.utils.DeviceTool;
import com.galvonex.web.miniapp.launcher.MiniAppLauncher;
import com.galvonex.web.ui.LightAppUIHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 客户端主界面
 */

public class HomeMainFragmentActivity extends KDBaseFragmentActivity
        implements HomeView, HomeNavigator,
        ModuleEventListener, ModuleUserListener,
        HomeObservable.Listener {


    /**
     * Opens the home screen marked with INTENT_FROM_LINK, which makes an already running instance
     * select the workbench tab in onNewIntent. An Activity context gets the slide-in animation.
     * Any other context needs FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity
     * from a non-activity context without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeMainFragmentActivity.class);
        intent.putExtra("INTENT_FROM_LINK", true);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static final String TAG = "HomeMainFragmentActivity";
    /**
     * Swaps tab fragments inside the content layout. It is created with the field so that it
     * exists before onCreate runs.
     */
    private final HomeFragmentSwitcher fragmentContainer = new HomeFragmentSwitcher(this, R.id.homemain_content_fg_layout);
    private RecyclerView footerGridView;
    private TabMenuAdapter tabMenuAdapter;
    /**
     * Backing list of the tab adapter. menuObserver refills this same list object, so the adapter
     * keeps its reference.
     */
    private List<TabMenuItem> tabMenuItems;
    private HomeMenuViewModel menuViewModel;
    private View tabDivider;
    /**
     * Set in onCreate after the kick-out check; cleared by finishHomeMain or onDestroy.
     */
    private static HomeMainFragmentActivity instance;
    /**
     * Returned by getCommonAdList.
     */
    private List<CommonAdList> commonAdList = null;

    /**
     * Set in onDestroy so that late tab clicks are ignored once the activity is gone.
     */
    private boolean mDestroyed = false;
    private SideMenu sideMenu = new SideMenu(this);
    private HomeHelper homeHelper = new HomeHelper(this, true);

    /**
     * Runs on the main thread. It reloads ERP menus only when the current user has a non-empty
     * erpId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchErpInfo(ErpInfoEvent event) {
        if (!TextUtils.isEmpty(Me.get().erpId)) {
            menuViewModel.loadErpMenus();
        }

    }

    /**
     * LiveData.setValue must run on the main thread, which ThreadMode.MAIN ensures. The new value
     * triggers menuObserver to rebuild the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchMenuInfo(MenuInfoEvent event) {
        menuViewModel.getMenuLiveData().setValue(event.menuInfo);
    }

    @Override
    public View getFooterGridView() {
        return footerGridView;
    }

    /**
     * The null check covers calls made before initView has looked up the divider, for example
     * after an early kick-out return from onCreate.
     */
    @Override
    public void hideTabDivider() {
        if (tabDivider != null) {
            tabDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTabDivider() {
        if (tabDivider != null) {
            tabDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After a bad-token kick-out, onCreate returns before setContentView, so views, listeners
        // and the static instance stay unset.
        super.onCreate(savedInstanceState);

        YzjLog.df("yzj-im", "HomeMain onCreate");
        // Tags crash reports with the person id only when one is known.
        if (!TextUtils.isEmpty(Me.get().id)) {
            CrashReport.putUserData(getApplicationContext(), "personId", Me.get().id);
        }
        if (handleBadTokenKickOut(getIntent())) {
            finish();
            return;
        }
        showCompleteNameIfNeeded();
        setContentView(R.layout.fag_homemain_content);
        LogReporter.getInstance().setUserInfo(Me.get().getUserId(), Me.get().open_eid, DeviceTool.getInstance().getDeviceId());
        CountlyUtil.reInitForUserPrivacyReady();
        EventBus.getDefault().register(this);
        BusHelper.register(this);
        setupStatusBar();
        CommonPrefs.setHomeLaunched(true);

        syncMobileFirstLogin();
        showCompanyGuide();
        loadColleagueData();
        // Set only after the kick-out check has passed, so a kicked-out activity is never
        // published as the instance.
        instance = this;

        handleShareFromOuter();
        handleDeepLink(getIntent());

        // initView must run before parsePushIntent and the listeners that reach the tab adapter.
        // Until then the adapter is null and tab selection is skipped.
        initView();
        registerModuleListeners();
        updateUserInfo();
        parsePushIntent(getIntent(), savedInstanceState);

        if (UserPrefs.getReceiverMsg()) {
            PushUtils.start(this);
        }

        subscribePublicAccounts();

        initErpInfo();

        new LaunchChecker().check(this);

        DataPreloader.preload("all");

        checkUserProtocol();
        HomeObservable.register(this);

        checkAppAuth();
        EventTracker.onHomeStart();

        //启动清除标识
        LaunchFlagUtils.setFlag(false);
        LaunchFlagUtils.setFlags(false,false);

        AppConfig.LaunchCounter.startCount = 0;
        AppConfig.LaunchCounter.resumeCount = 0;

        MiniAppLauncher.getInstance().openMiniApp("common", "miniapp://common");

        if (CommonPrefs.getInstance().getBoolean("fetch_group_filter", false)) {
            GroupFilterManager.fetch(0L);
        }
        MessageSyncManager.getInstance().start();
        sideMenu.bindNavView(findViewById(R.id.nav_view));
        homeHelper.onCreate();

        // Requests an auth token only when none is cached for the current user key. The callbacks
        // do nothing with the result.
        if (TextUtils.isEmpty(Cache.getToken(EmpAccount.getInstance().getUserKey()))) {

            AuthTokenRequest tokenRequest = new AuthTokenRequest(new Response.Callback<AuthTokenRequest.TokenInfo>() {
                @Override
                protected void onSuccess(AuthTokenRequest.TokenInfo result) {

                }

                @Override
                protected void onFailure(NetworkException error) {

                }
            });

            tokenRequest.setParams(NetworkSdk.getInstance().getOpenToken(), HostConfig.appKey, DeviceTool.getInstance().getDeviceId(), "");
            RequestManager.getInstance().enqueue(tokenRequest);
        }

        HomeStartupHelper.check(this,false);
        // Offers the notification-settings dialog only when the app's notifications are turned
        // off.
        if(!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            showNotificationDialog();
        }

        NotificationHelper.getInstance().refresh();

        CheckinOfflineUtils.uploadIfNeeded();
        CheckinHomeManager.getInstance().refresh(false);
        ScreenShotModel.getInstance().startListening();

        // Clearing in-progress sends runs on the IM executor, off the main thread, before the user
        // sees the message list.
        ImExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MsgCacheItem.cancelAllSending();
            }
        });

        // Database maintenance also runs on the IM executor, and only when the preference requests
        // it.
        if(FocusPrefs.needMsgDbMaintenance()){
            ImExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    MsgDbUtils.runMaintenance();
                }
            });
        }

        CheckinLocationManager.getInstance().onStart();
        WaterMarkUtil.requestWatermark();
        SafeConfigManager.load(true);
        enableXiaoYunZhuLi();
        DelegateHelper.INSTANCE.parseHomeCreated(this);
    }

    private void showNotificationDialog(){
        // The stored count controls the dialog. 0 means it was never dismissed, so no checkbox is
        // shown. Each cancel adds 1. Any value at or above 10000 suppresses the dialog for good.
        int flag = CommonPrefs.getNotificationDialogCount();
        if(flag >= 10000){
            return;
        }
        // API 26 (Android O) and later can open the app's notification settings page directly.
        // Older releases get only an OK button and a shorter message.
        final boolean isAtLeastO = Build.VERSION.SDK_INT >= 26;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notification_not_enabled);
        builder.setMessage(isAtLeastO ? R.string.notification_not_enabled_long : R.string.notification_not_enabled_long_below_android_8);
        builder.setPositiveButton(isAtLeastO ? R.string.go_set : android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                if(isAtLeastO) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                        // If no settings screen handles the intent, a toast is shown and the count
                        // is set to 10000, so the dialog never comes back.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(HomeMainFragmentActivity.this, R.string.unsupported_operation, Toast.LENGTH_SHORT).show();
                            CommonPrefs.setNotificationDialogCount(10000);
                        }
                    }
                }else{
                    dialog.cancel();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        // A button press dismisses the dialog rather than cancelling it. The count therefore grows
        // only through the cancel paths: the negative button, OK below API 26, or the back key.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CommonPrefs.setNotificationDialogCount(CommonPrefs.getNotificationDialogCount()+1);
            }
        });
        // Example: after one cancel the count is 1, so the checkbox appears. Checking it writes
        // 10000, and the following cancel makes 10001, still suppressed. Unchecking writes 10, and
        // a cancel then makes 11, so the dialog shows again next time.
        if(flag > 0) { // 取消过一次后才显示"不再询问"
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_do_not_ask_again, null);
            builder.setView(dialogView);
            CheckBox checkBox = dialogView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CommonPrefs.setNotificationDialogCount(isChecked ? 10000 : 10);
                }
            });
        }
        builder.create().show();
    }

    @Override
    public void resetHomeState() {
        // Resets the side menu and refreshes the home helper with no argument.
        sideMenu.reset();
        homeHelper.refresh(null);
    }

    /**
     * Forwards an external share to ChatActivity by reusing the launch intent. The extra is
     * removed first, so the forwarded intent and later reads of getIntent no longer carry the
     * share flag.
     */
    private void handleShareFromOuter() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("share_from_outer") && intent.getBooleanExtra("share_from_outer", false)) {
            intent.removeExtra("share_from_outer");
            intent.setClass(this, ChatActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * 后台读取同事数据
     */
    private void loadColleagueData() {
        // Reads the stored JSON on the io scheduler. With no observeOn, parsing and saving also
        // run there. A malformed string throws inside accept, which RxJava routes to the empty
        // error consumer.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                e.onNext(FocusPrefs.getString("colleague_data_json"));
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String jsonData) throws Exception {
                //解析
                if (!TextUtils.isEmpty(jsonData)) {
                    JSONObject json = new JSONObject(jsonData);
                    FocusPrefs.saveColleagueData(json);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Returns true when the intent carries the kick-out flag. Callers then finish the activity.
     * The user sees a login screen whose fragment and error message depend on whether user info
     * was wiped.
     */
    private boolean handleBadTokenKickOut(Intent intent) {
        if (intent.getBooleanExtra("bad_token_kick_out", false)) {
            YzjLog.df("yzj-im", "homemain " +
                    "handleBadTokenKickOut, call stack（非crash）: " + Log.getStackTraceString(new Throwable("foo")));
            // Removes the messages and callbacks posted to the application handler with token 1.
            MelvenixApplication.handler.removeCallbacksAndMessages(1);
            // The module update is wrapped in try/catch so that a failure cannot stop the redirect
            // to login.
            try {
                UserWrapper wrapper = new UserWrapper();
                wrapper.setOpenId(Me.get().openId);
                wrapper.setOid(Me.get().oId);
                wrapper.setName(Me.get().name);
                wrapper.setUserName(Me.get().userName);
                wrapper.setEmail(Me.get().email);
                wrapper.setState(153);

                YzjModuleManager.getInstance().updateUser(wrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String errorMsg = intent.getStringExtra("bad_token_kick_out_error");
            if (intent.getBooleanExtra("bad_token_kick_out_is_user_info_wiped", false)) {
                // Wiped account: the account is cleared and the phone login fragment opens with
                // the error text.
                ActivityNavigator.clearAccount(this);
                Bundle b = new Bundle();
                b.putString("ErrorMsg_Phone", errorMsg);
                b.putString("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());

                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtras(b);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            } else {
                // Otherwise only the session is cleared, a logout request is sent without a
                // callback, login state is reset, and the XT login fragment opens.
                ActivityNavigator.clearSession();

                RequestManager.getInstance().enqueue(new LogoutRequest(null));

                LoginStateUtils.reset(getApplicationContext());
                LogoutHelper.logout(getApplicationContext());

                Bundle b = new Bundle();
                b.putString("ErrorMsg_Xt", errorMsg);
                b.putString("extra_show_fagment", XTLoginFragment.class.getSimpleName());

                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtras(b);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }

            return true;
        }
        return false;
    }

    /**
     * Returns false before initView has created the adapter. onTabSelected is called even when the
     * workbench tab is already selected, so that tab still gets onTabEntered.
     */
    private boolean selectWorkbenchTab() {
        if (tabMenuAdapter != null) {
            int newIndex = tabMenuAdapter.indexOf(MenuType.WORKBENCH);
            if (newIndex != tabMenuAdapter.getSelectedIndex()) {
                tabMenuAdapter.setSelectedIndex(newIndex);
            }
            onTabSelected(newIndex);
            return true;
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YzjLog.df("yzj-im", "HomeMain onNewIntent");
        if (intent.getBooleanExtra("exit", false)) {
            finish();
        }
        // A kick-out delivered to the running instance ends it the same way as in onCreate.
        if (handleBadTokenKickOut(intent)) {
            finish();
            return;
        }
        // Launches from start() only switch to the workbench and close the side menu. Push parsing
        // and the tab choice below are skipped.
        if(intent.getBooleanExtra("INTENT_FROM_LINK", false)){
            selectWorkbenchTab();
            if(sideMenu != null && sideMenu.isOpened()) {
                sideMenu.close();
            }
            return;
        }

        // A null bundle means a new intent is never treated as a state restore.
        parsePushIntent(intent, null);

        // Chooses a tab only once the cache is loaded and the tab bar exists. The message tab is
        // used when the intent asks for it, otherwise the workbench.
        if (Cache.isLoaded() && tabMenuAdapter != null) {
            //指定要打开的Tab
            int newIndex;
            if ( intent.getBooleanExtra("intent_homeMain_goto_newsMsgfragment", false)) {
                newIndex =tabMenuAdapter.indexOf(MenuType.MESSAGE);
            } else {
                newIndex = tabMenuAdapter.indexOf(MenuType.WORKBENCH);
            }
            if(newIndex != tabMenuAdapter.getSelectedIndex()){
                tabMenuAdapter.setSelectedIndex(newIndex);
            }
            onTabSelected(newIndex);
        }
    }

    private void setupStatusBar() {
        // make status bar transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORing keeps the existing UI flags and adds layout-fullscreen, so content draws
            // behind the status bar. onResume applies this again.
            int vis = getWindow().getDecorView().getSystemUiVisibility();
            vis = vis | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(vis);
        }
        StatusBarUtils.setColor(this, R.color.transparent);
    }

    /**
     * Pushes the current user's profile, plus the job number and login account, to the module
     * manager, followed by the current language.
     */
    private void updateUserInfo() {
        UserWrapper wrapper = new UserWrapper();
        wrapper.setOpenId(Me.get().openId);
        wrapper.setOid(Me.get().oId);
        wrapper.setName(Me.get().name);
        wrapper.setUserName(Me.get().userName);
        wrapper.setEmail(Me.get().email);
        wrapper.setState(136);
        wrapper.setPhotoUrl(Me.get().photoUrl);
        wrapper.putExtInfo("jobNo", Me.get().jobNo);
        wrapper.putExtInfo("loginAccount", UserPrefs.getLoginAccount());
        YzjModuleManager.getInstance().updateUser(wrapper);
        YzjModuleManager.getInstance().setLanguage(LanguageManager.getLanguage());
    }

    private void registerModuleListeners() {
        // Walks the ArrayMap by index and skips null modules, so every present module reports
        // events and user changes to this activity.
        ArrayMap<String, YzjModule> modules = YzjModuleManager.getInstance().getModules();
        for (int index = 0; index < modules.size(); index++) {
            YzjModule module = modules.get(modules.keyAt(index));
            if (module == null) {
                continue;
            }
            module.setEventListener((ModuleEventListener) this);
            module.setUserListener((ModuleUserListener) this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.activityResumed();

        setupStatusBar();

        // The 400 ms delay posts an UnreadCountEvent. onUnreadChanged then recomputes every tab
        // badge.
        AppHandler.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusHelper.post(new UnreadCountEvent());
            }
        }, 400);

        PushUtils.resume(this);
        MessageUtils.refresh();
        sideMenu.onResume();
        DelegateHelper.INSTANCE.parseHomeResumed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Clears the static instance only if it still points here, so destroying an older instance
        // cannot null out a newer one.
        if (instance == this) {
            instance = null;
        }
        fragmentContainer.destroy();
        EventBus.getDefault().unregister(this);
        BusHelper.unregister(this);
        AuthState.sessionCount = 0;
        HomeObservable.unregister(this);
        UpdateManager.getInstance().setCallback(null);
        LaunchHelper.get(this).release();
        sideMenu.onDestroy();
        homeHelper.onDestroy();
        CheckinLocationManager.getInstance().onRelease();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the kick-out path, uses the zoom animation pair.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    // 初始化底部
    private void initView() {
        tabDivider = findViewById(R.id.tab_divider);
        footerGridView = (RecyclerView) findViewById(R.id.footer_grid_menu);
        tabMenuItems = new ArrayList<>();
        tabMenuAdapter = new TabMenuAdapter(this, tabMenuItems);
        // Click flow: ignore clicks after destroy, move the selection, track workbench clicks,
        // then show the tab through onTabSelected.
        tabMenuAdapter.setOnTabClickListener(new TabMenuAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                if (mDestroyed) {
                    return;
                }
                if (position != tabMenuAdapter.getSelectedIndex() && tabMenuAdapter != null) {
                    tabMenuAdapter.setSelectedIndex(position);
                }
                if (tabMenuItems.get(position).menuType == MenuType.WORKBENCH) {
                    EventTracker.track("FirstPage");
                }
                onTabSelected(position);
            }

            @Override
            public void onTabDoubleClick(int position) {
                // A second tap on the selected tab means: the message tab gets onTabReselected,
                // and an ActionListener fragment gets onAction. Any other case, including no
                // current fragment or a different tab, falls back to a normal click.
                if (position == tabMenuAdapter.getSelectedIndex()) {
                    Fragment fragment = fragmentContainer.getCurrentFragment();
                    if (fragment == null) {
                        onTabClick(position);
                        return;
                    }
                    if (TextUtils.equals(fragmentContainer.getCurrentFragmentTag(), MenuType.MESSAGE.getStaticKey())) {
                        if (fragment instanceof HomeTab) {
                            ((HomeTab) fragment).onTabReselected(HomeMainFragmentActivity.this);
                        }
                    } else if (fragment instanceof ActionListener) {
                        ((ActionListener) fragment).onAction();
                    } else {
                        onTabClick(position);
                    }
                } else {
                    onTabClick(position);
                }
            }

            @Override
            public void onTabLongClick(int position) {

            }
        });
        footerGridView.setAdapter(tabMenuAdapter);
        // The ViewModel is scoped to this activity, so its menu LiveData survives configuration
        // changes.
        menuViewModel = ViewModelProviders.of(this).get(HomeMenuViewModel.class);
        observeMenuViewModel();
    }

    private void observeMenuViewModel() {
        menuViewModel.getMenuLiveData().observe(this, menuObserver);
        // Observing first and loading second means the first loaded menu list reaches
        // menuObserver.
        menuViewModel.loadMenus();
    }

    /**
     * Rebuilds the tab bar from a new menu list. Items with a null menuType are removed from the
     * incoming list itself before the rest are copied in. index counts every item visited,
     * including removed ones. Any ME tab hides the app center entry in the side menu and the home
     * helper.
     */
    private Observer<List<TabMenuItem>> menuObserver = new Observer<List<TabMenuItem>>() {
        @Override
        public void onChanged(List<TabMenuItem> menuItems) {
            if (tabMenuAdapter == null || menuItems == null) {
                return;
            }
            tabMenuItems.clear();
            int index = -1;
            boolean showAppCenter = true;
            for (Iterator<TabMenuItem> iter = menuItems.iterator(); iter.hasNext(); ) {
                index++;
                TabMenuItem item = iter.next();
                if (item.menuType == MenuType.ME) {
                    showAppCenter = false;
                }
                if (item.menuType == null) {
                    iter.remove();
                    continue;
                }
                if (item.menuType == MenuType.CUSTOM && item.isPreload()) {
                    fragmentContainer.preloadFragment(item, index);
                }
            }
            sideMenu.setShowAppCenter(showAppCenter);
            homeHelper.setShowAppCenter(showAppCenter);
            tabMenuItems.addAll(menuItems);
            // The span count equals the tab count, so all tabs fit in one row. For example, four
            // tabs give four equal columns.
            footerGridView.setLayoutManager(new GridLayoutManager(HomeMainFragmentActivity.this, tabMenuItems.size()));
            footerGridView.setItemAnimator(null);
            tabMenuAdapter.notifyDataSetChanged();
            fragmentContainer.updateTabVisibility(tabMenuItems);
            // The message fragment is shown before the tab is selected below.
            fragmentContainer.showMenuFragment(MenuType.MESSAGE);
            // Tab choice order: the one-time portal flag forces the workbench; then a restored
            // currentIndex; then the message tab if the launch intent asks for it; otherwise the
            // adapter's current selection. A saved index of 1 is the default, so it falls through
            // to the last branch.
            if(PortalHelper.INSTANCE.takeShowFragmentFlag()){
                YzjLog.d(TAG, "TabMenuItem onChanged: isForward");
                selectWorkbenchTab();
            } else if (currentIndex != 1) {

                tabMenuAdapter.setSelectedIndex(currentIndex);
                onTabSelected(currentIndex);
            } else {
                int newIndex;
                if (getIntent().getBooleanExtra("intent_homeMain_goto_newsMsgfragment", false)) {
                    newIndex = tabMenuAdapter.indexOf(MenuType.MESSAGE);
                } else {
                    newIndex = tabMenuAdapter.getSelectedIndex();
                }
                tabMenuAdapter.setSelectedIndex(newIndex);
                onTabSelected(newIndex);
            }

        }
    };

    /**
     * Holds the tab index restored by onRestoreInstanceState. 1 means no index was restored.
     */
    private int currentIndex = 1;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This marker makes parsePushIntent skip the launch push when the activity is recreated,
        // so the push target does not open twice.
        outState.putBoolean("onSaveInstanceStateCalled", true);
        if (tabMenuAdapter != null) {
            outState.putInt("CurrentIndex", tabMenuAdapter.getSelectedIndex());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the fragment switcher, the side menu and the home helper.
        fragmentContainer.onActivityResult(requestCode, resultCode, data);
        sideMenu.onActivityResult(requestCode,resultCode,data);
        homeHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentIndex = savedInstanceState.getInt("CurrentIndex", 1);
    }

    /**
     * Ignores indexes past the end of the list, an empty list, or an invalid activity. Reselecting
     * the tab already shown only calls onTabEntered. The contacts KPI is tracked only when
     * switchTab reports an actual switch.
     */
    private void onTabSelected(int newTabIndex) {
        if (tabMenuItems == null || tabMenuItems.isEmpty() || newTabIndex >= tabMenuItems.size()) {
            return;
        }
        if (ActivityUtils.isActivityInvalid(HomeMainFragmentActivity.this)) {
            return;
        }

        TabMenuItem tabMenuItem = tabMenuItems.get(newTabIndex);
        Fragment currentFg = fragmentContainer.getCurrentFragment();
        if (TextUtils.equals(tabMenuItem.getFragmentTag(), fragmentContainer.getCurrentFragmentTag()) && currentFg != null) {
            if (currentFg instanceof HomeTab) {
                ((HomeTab) currentFg).onTabEntered(HomeMainFragmentActivity.this);
            }
            return;
        }
        if (fragmentContainer.switchTab(tabMenuItem, newTabIndex).isSwitched() && tabMenuItem.menuType == MenuType.CONTACTS) {
            EventTracker.track("kpi_contact");
        }
    }

    /**
     * The Otto-annotated handler may run on the posting thread, so the badge update is moved to
     * the UI thread.
     */
    @com.squareup.otto.Subscribe
    public void onUnreadChanged(final UnreadCountEvent unreadEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadBadge(unreadEvent);
            }
        });
    }

    private XTMessageDataHelper messageDataHelper;

    /**
     * Created lazily on the first badge update and reused after that.
     */
    private XTMessageDataHelper getMessageDataHelper() {
        if (messageDataHelper == null) {
            messageDataHelper = new XTMessageDataHelper(this);
        }
        return messageDataHelper;
    }

    /**
     * Message badge: the unread count, or 0 when there are none. Feed badge: a stored count, only
     * if the tab exists. An event then overrides one tab only when both its menuIndex and count
     * differ from -1.
     */
    private void updateUnreadBadge(UnreadCountEvent countEvent) {
        if (tabMenuAdapter == null) {
            return;
        }

        int newMsgUnReadCount = getMessageDataHelper().getUnreadCount();
        YzjLog.w("footer_menu_message unReadCount = " + newMsgUnReadCount);
        if (newMsgUnReadCount > 0) {
            tabMenuAdapter.setUnreadCount(tabMenuAdapter.indexOf(MenuType.MESSAGE), newMsgUnReadCount);
        } else {
            UserPrefs.getRecommendExtFriendCount();
            tabMenuAdapter.setUnreadCount(tabMenuAdapter.indexOf(MenuType.MESSAGE), 0L);
        }

        //更新圈子的点
        if(tabMenuAdapter.contains(MenuType.FEED)){
            tabMenuAdapter.setUnreadCount(tabMenuAdapter.indexOf(MenuType.FEED),FocusPrefs.getValue("colleague_unread_count"));
        }
        if (countEvent != null && countEvent.menuIndex != -1 && countEvent.count != -1) {
            tabMenuAdapter.setUnreadCount(countEvent.menuIndex, countEvent.count);
        }
    }

    /**
     * Shows a badge of 1 only when requested, enabled in preferences, and the workbench is not the
     * selected tab. For example, show=true while on the workbench yields 0.
     */
    public void updateWorkbenchBadge(boolean show) {
        if (tabMenuAdapter == null) {
            return;
        }
        tabMenuAdapter.setUnreadCount(tabMenuAdapter.indexOf(MenuType.WORKBENCH), (show && FocusPrefs.isWorkbenchBadgeEnabled() && tabMenuAdapter.getSelectedIndex() != tabMenuAdapter.indexOf(MenuType.WORKBENCH)) ? 1L : 0L);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of back is handled. In order: close an open side menu, let an
        // AppCenterFragment handle it, let a HomeTab consume it, or else move the task to the
        // back. Back therefore never finishes this activity here.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(sideMenu.isOpened()){
                sideMenu.close();
                return true;
            }
            Fragment fragment = fragmentContainer.getCurrentFragment();
            if(fragment instanceof AppCenterFragment){
                ((AppCenterFragment)fragment).handleBackPressed();
                return true;
            }
            if (fragment instanceof HomeTab && ((HomeTab) fragment).onBackPressed()) {
                return true;
            }
            moveAppToBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean moveAppToBack() {
        return moveTaskToBack(true);
    }

    public Fragment getCurrentFragment() {
        return fragmentContainer.getCurrentFragment();
    }


    /**
     * Returns null before a successful onCreate, after destroy, or after finishHomeMain.
     */
    public static FragmentActivity getInstance() {
        return instance;
    }


    /**
     * Finishes the live home screen from anywhere and drops the static reference at once.
     */
    public static void finishHomeMain() {
        if (instance != null) {
            YzjLog.i("finish", "mHomeMainFragmentActivity要关闭");
            instance.finish();
            instance = null;
        } else {
            YzjLog.i("finish", "mHomeMainFragmentActivity是空的");
        }
    }

    /**
     * Skipped when the build flag disables updates. Otherwise it checks the beta channel with no
     * callback.
     */
    private void checkForUpdate() {
        if (BuildFlags.isUpdateDisabled()) {
            return;
        }
        UpdateManager manager = UpdateManager.getInstance();
        manager.setChannel("beta");
        manager.setCallback(null);
        manager.checkUpdate(this, true, 1);
    }


    /**
     * The update check runs only when there is no intent, URI or host. The host start does
     * nothing. Any other host opens the parsed URL instead, without an update check.
     */
    private void handleDeepLink(Intent intent) {
        if (intent == null) {
            checkForUpdate();
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            checkForUpdate();
            return;
        }
        String host = uri.getHost();
        if (host == null) {
            checkForUpdate();
            return;
        }
        if (host.equals("start")) {
            return;
        }


        UrlHandler.open(this, UrlHandler.parse(uri.toString()), null);
    }

    private void subscribePublicAccounts() {
        // Subscribes only while no timestamp is stored for this user key. A successful response
        // stores the current time, so later launches skip the request.
        if (EmpPrefs.getInstance().getLong(EmpAccount.getInstance().getUserKey(), "last_subscribe_public_time") <= 0L) {
            NetInterface.send(new PublicSubscribeRequest(), new PublicSubscribeResponse(), new RequestCallback() {

                @Override
                public void onResult(Object response) {
                    ServerResponse sr = (ServerResponse) response;
                    if (sr.isOk()) {
                        EmpPrefs.getInstance().putLong(EmpAccount.getInstance().getUserKey(), "last_subscribe_public_time", System.currentTimeMillis());
                    }
                }

            });
        }
    }

    private void initErpInfo() {
        // Loads ERP info from time 0 only when no update time is stored.
        if (FocusPrefs.getErpUpdateTime() == 0L) {
            ErpInfoModel.load(0L);
        }
    }

    private void checkUserProtocol() {
        if (!FocusPrefs.hasAgreedProtocol(AccountUtils.getCurrentUserKey())) {
            // Skipped once agreement is recorded for the user key. The request times out after
            // 1000 ms, and the error consumer swallows timeouts and failures. A server result of
            // agreed is saved locally, so later launches skip the request.
            RequestManager.getInstance().toObservable(new GetUserProtocolRequest()).timeout(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Response<GetUserProtocolRequest.Result>>() {
                @Override
                public void accept(Response<GetUserProtocolRequest.Result> value) throws Exception {
                    if (value.isSuccess() && value.getResult() != null){
                        UserProtocolInfo info = value.getResult().userProtocolInfo;
                        if(!info.isAgree){
                            Intent intent = new Intent(HomeMainFragmentActivity.this,AgreementActivity.class);
                            intent.putExtra("userProtocolInfo", info);
                            startActivity(intent);
                            overridePendingTransition(R.anim.bottom_to_top_in,R.anim.bottom_to_top_out);
                        }else{
                            FocusPrefs.setAgreedProtocol(AccountUtils.getCurrentUserKey());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                }
            });
        }
    }

    private void checkAppAuth(){
        // On success the app and market auth flags are stored. On failure the stored values stay
        // as they were.
        HasAppAuthRequest request = new HasAppAuthRequest(new Response.Callback<HasAppAuthRequest.AppAuthInfo>() {
            @Override
            protected void onSuccess(HasAppAuthRequest.AppAuthInfo result) {
                FocusPrefs.setAppAuth(result.isAppAuth);
                FocusPrefs.setMarketAuth(result.hasMarketAuth);
            }

            @Override
            protected void onFailure(NetworkException error) {

            }
        });
        RequestManager.getInstance().enqueue(request);
    }

    public List<CommonAdList> getCommonAdList() {
        return commonAdList;
    }

    private void parsePushIntent(Intent intent, Bundle savedInstance) {
        // Returns early on recreation, as set up in onSaveInstanceState. The push is read as a
        // Serializable extra first, with the JSON string extra as the fallback.
        boolean isRestore = savedInstance != null && savedInstance.getBoolean("onSaveInstanceStateCalled", false);
        if (isRestore) {
            YzjLog.df("yzj-im", "HomeMain parsePushIntent, return because isRestore = true");
            return;
        }

        PushMessage pushMsg = (PushMessage) intent.getSerializableExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE");
        if (pushMsg == null) {
            String json = intent.getStringExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE_AS_JSONSTR");
            if (!TextUtils.isEmpty(json)) {
                pushMsg = PushMessage.fromJSON(json);
            }
        }
        if (pushMsg == null) {
            return;
        }

        YzjLog.df("yzj-im", "HomeMain parsePushIntent, do jump to target");
        PushNavigator.navigate(this, pushMsg);
    }

    @com.squareup.otto.Subscribe
    public void saveDisplayPhone(final DisplayPhoneEvent aEvent) {
    }

    /**
     * Copies the user-level first-login flag into common preferences.
     */
    private void syncMobileFirstLogin() {
        if (UserPrefs.getIsMobileFirstLogin()) {
            CommonPrefs.setMobileFirstLogin(true);
        } else {
            CommonPrefs.setMobileFirstLogin(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to the light-app permission bridge as well.
        XTPermissionBridge.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showCompanyGuide() {
        // Redirects only admins outside a personal space, with the guide flag enabled and the
        // stored guidance value equal to 1. The static flag is cleared in any case, so the guide
        // opens at most once until something sets it again.
        String url = HostConfig.host + "/cloudwork/team/index.html";
        //跳转条件：管理员、非个人空间、标记开启
        if (Me.get().isAdmin()
                && AppConfig.Guidance.companyGuideEnabled
                && !UserPrefs.isPersonalSpace()
                && 1 == FocusPrefs.getValue("company_value_guidance")) {
            LightAppUIHelper.goToUrl(this, url, getString(R.string.contact_company_guide_title));
        }
        AppConfig.Guidance.companyGuideEnabled = false;
    }

    /**
     * 首次登录且无昵称时补全姓名
     * **/
    private void showCompleteNameIfNeeded() {
        // Opens the name-completion screen only when all three conditions hold. onCreate calls it
        // before setContentView.
        if (UserPrefs.getIsMobileFirstLoginTwo()
                && UserPrefs.isShowCompleteInfo()
                && ContactUtils.isInvalidName(Me.get().userName)) {
            Intent intent = new Intent();
            intent.setClass(this, ContactCompleteNameActivity.class);
            startActivity(intent);
        }
    }

    //通知后台打开小云助理
    private void enableXiaoYunZhuLi(){
        // Sends the enable request only when the feature is on and the stored flag is not yet set.
        // A successful response writes the flag.
        if(FocusPrefs.isXiaoYunZhuLiEnabled()) {
            //SP没有标记设置已开
            if(!EmpPrefs.getInstance().getBoolean("XiaoYunZhuLi_single_chat_enabled",false)) {
                RequestManager.getInstance().submit(true, new EnableXiaoYunZhuLiRequest(new Response.Callback<String>() {
                    @Override
                    protected void onSuccess(String result) {
                        //请求成功后设置标记
                        EmpPrefs.getInstance().putBoolean("", "XiaoYunZhuLi_single_chat_enabled", true);
                    }

                    @Override
                    protected void onFailure(NetworkException error) {
                    }
                }));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Logs the cold-start time once the window gains focus and the start-up timer is ready.
        if (hasFocus && AppStartupInfo.ready) {
            long passed = AppStartupInfo.timer.getElapsed("cold_start");
            Log.e("asos", "yzj-display: " + passed + "ms");
            if (passed > 0 && passed < 10000) {
                Bundle b = new Bundle();
                b.putLong("cost_time", passed);
            }
        }
    }
}
