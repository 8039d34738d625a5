/*
 * Runs the launch screen that decides where the app opens. onCreate first drops duplicate
 * launches, low-storage starts and login deep links, then reads the launch parameters and runs
 * init before either the privacy screen or the storage permission request. Once permissions are
 * settled, loadAdOrSplash shows a cached ad, the company logo or the default splash image. Two
 * flags, adFlowReady and splashTimeUp, gate the exit: several timers and callbacks set them, and
 * one polling thread from waitForAdThenNavigate calls navigateNext once both are true.
 * navigateNext then picks the login, guide or home screen, and onDestroy cancels the ad task, the
 * timer, the thread and pending handler messages.
 */
package com.melvenix.android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechUtility;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.HostConfig;
import com.melvenix.android.config.AuthState;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.dao.DbInitializer;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.AdPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.settings.AppSettingsPrefs;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.image.ImageLoadListener;
import com.melvenix.android.image.ImageLoader;
import com.melvenix.android.image.ImageUrlUtils;
import com.melvenix.android.network.NetTaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.service.CancelableThread;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.push.HuaWeiMessageReceiver;
import com.melvenix.android.ui.view.StartView;
import com.melvenix.android.upgrade.UpgradeTask5091;
import com.melvenix.android.upgrade.UpgradeTask608;
import com.melvenix.android.upgrade.UpgradeTask7001;
import com.melvenix.android.upgrade.UpgradeTask7010;
import com.melvenix.android.upgrade.UpgradeTask8101;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.AdUtils;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.CommonUtils;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.NotifyChannelUtils;
import com.melvenix.android.util.PushMessageCache;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.StorageInitHelper;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.android.util.UrlHandler;
import com.melvenix.client.R;
import com.melvenix.client.activities.LaunchState;
import com.melvenix.client.channel.ChannelUtils;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.VersionUpgradeUtils;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.dornemex.xuntong.lightapp.runtime.AdClickReporter;
import com.squareup.otto.Subscribe;
import com.tencent.bugly.crashreport.CrashReport;
import com.galvonex.AppFlavor;
import com.galvonex.account.login.LoginFlowManager;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.state.AccountState;
import com.galvonex.config.EnvConfig;
import com.galvonex.contact.sync.ContactSyncManager;
import com.galvonex.erp.config.ErpConfig;
import com.galvonex.erp.model.info.ErpInfos;
import com.galvonex.guide.GuideActivity;
import com.galvonex.location.init.LocationInitializer;
import com.galvonex.log.LogReporter;
import com.galvonex.log.Logger;
import com.galvonex.log.ReportConfig;
import com.galvonex.networksdk.config.NetworkConfig;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.permission.PermissionCallback;
import com.galvonex.permission.PermissionUtils;
import com.galvonex.permission.Permissions;
import com.galvonex.privacy.StartPrivacyActivity;
import com.galvonex.router.ServiceRouter;
import com.galvonex.shortcut.DynamicShortcutHelper;
import com.galvonex.stats.AdStats;
import com.galvonex.track.CountlyUtil;
import com.galvonex.ui.activity.DataMigrateActivity;
import com.galvonex.utils.AdValidator;
import com.galvonex.utils.AppStartupHelper;
import com.galvonex.utils.CrashReportHelper;
import com.galvonex.utils.DataMigrateUtils;
import com.galvonex.utils.DeviceIdManager;
import com.galvonex.utils.ModuleInitializer;
import com.galvonex.utils.StatusBarConfig;
import com.galvonex.web.debug2.WebDebugConfig;
import com.galvonex.web.ui.LightAppUIHelper;
import com.galvonex.web.ui.WebParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because getIntent is overridden below, every getIntent() call in this class returns the intent
 * wrapped under the "nextIntent" extra when one is present, so its data, extras and flags drive
 * the launch.
 */
public class StartActivity extends KDBaseFragmentActivity implements StartView, com.melvenix.android.ui.launch.LaunchPage {

    /**
     * Request code for the privacy screen. In onActivityResult, RESULT_OK runs the initialisation
     * held back until consent; any other result ends the process. Ad detail pages use request code
     * 3 instead.
     */
    private static final int PROTOCOL_REQUEST = 4;
    /**
     * Matched with Uri.equals, so only this exact URI, including the trailing "?", counts as the
     * notification deep link.
     */
    private static final Uri HW_DEEP_LINK_URI = Uri.parse("hwpushscheme://push.app.example/deeplink?"); //华为推送通知栏DeepLink


    /**
     * Starts true and is cleared only on the default-splash path when there is no account; handler
     * message 17 sets it back after 999 ms.
     */
    private AtomicBoolean adFlowReady = new AtomicBoolean(true);//广告流程，回收正常，然后再跳走
    /**
     * Set by the 3 s countdown, the 650 ms logo countdown, the 500 ms Rx timer, a failed ad task,
     * the default-splash path, or a return from an ad page (request code 3).
     */
    private AtomicBoolean splashTimeUp = new AtomicBoolean(false);//启动画面 显示3s到时

    /**
     * userName, source and thirdPartyToken come from the launch intent in readIntentParams; token
     * and tokenSecret come from loadTokens. clearAccountIfChanged and navigateNext compare them.
     */
    private String userName;
    private String token;
    private String tokenSecret;
    private String source;
    private String thirdPartyToken;
    private ImageView adView;
    private ImageView fullScreenAdView;
    private TextView erpTipsView;

    /**
     * A 3 s countdown with 1 s ticks. It is cancelled on ad click, on ad failure, when the company
     * logo takes over, and in onDestroy.
     */
    private CountDownTimer adCountDownTimer;
    /**
     * Created at most once by waitForAdThenNavigate; only onDestroy cancels it and sets it back to
     * null.
     */
    private CancelableThread adWaitThread;
    /**
     * Display mode passed to ImageLoader.loadImage; full-screen ads set it to 0.
     */
    private int adImageMode = 0;
    /**
     * Target of an ad click; onAdClicked does nothing while it is empty.
     */
    private String adDetailUrl;
    /**
     * Stays null until loadAdOrSplash runs, which is why onDestroy checks it before removing
     * messages.
     */
    private Handler mHandler;
    //用于在页面销毁时取消广告请求
    private int taskId;

    private ImageView middlePictureView;
    private LinearLayout companyInfoLayout;
    private TextView companyNameView;
    private ImageView companyLogoView;

    /**
     * Starts ENTRY_ACTIVITIES[0] by default. When the user has an erpId whose ErpInfo is found and
     * whose type is enabled, it uses ENTRY_ACTIVITIES[type] instead; for example, type 2 enabled
     * selects ENTRY_ACTIVITIES[2]. The given intent travels under the same "nextIntent" key that
     * getIntent reads. NEW_TASK is set because the application context starts it, and CLEAR_TASK
     * makes it replace the whole task.
     */
    public static void startEntryActivity(Intent intent) {
        String entryActivity = ErpConfig.ENTRY_ACTIVITIES[0];
        Intent entryIntent = new Intent();
        if (!TextUtils.isEmpty(Me.get().erpId)) {
            ErpInfos.ErpInfo ERP_INFO = ErpInfos.find(Me.get().erpId);
            if (ERP_INFO != null && ErpConfig.getInstance().isEntryEnabled(ERP_INFO.type)) {
                entryActivity = ErpConfig.ENTRY_ACTIVITIES[ERP_INFO.type];
            }
        }
        entryIntent.setComponent(new ComponentName(MelvenixApplication.getContext(), entryActivity));
        if (intent != null)
            entryIntent.putExtra("nextIntent", intent);
        entryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        entryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MelvenixApplication.getContext().startActivity(entryIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so reportHuaweiPushClick can log this as a cold start; onPause
        // resets it to false.
        HostConfig.enableFlag = true;
        super.onCreate(savedInstanceState);

        StatusBarConfig config = new StatusBarConfig();
        config.setStatusBarStyle(1);
        config.setNavigationBarStyle(1);
        config.apply(this);

        // The push click is reported even on this early exit, and overridePendingTransition(0, 0)
        // removes the closing animation.
        if (finishIfDuplicateLaunch() || parseEmuiLaunchFlags()) {
            HostConfig.enableFlag = false;
            LaunchState.isStarting = false;
            reportHuaweiPushClick();
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        reportHuaweiPushClick();
        LoginFlowManager.getInstance().reset();
        DynamicShortcutHelper.createDynamicShortcuts(this);
        setContentView(R.layout.act_start);

        // Registers so onADLoaded, marked @Subscribe, can receive ads from the bus; onDestroy
        // unregisters.
        BusHelper.register(this);

        // 剩余存储空间不足5M时提示并退出
        if (ResUtils.getAvailableRomSize() < 5 * 1024 * 1024L) {
            // A Toast needs a Looper on its thread, so this background thread prepares one and
            // loops. The 1.5 s sleep on the calling thread gives the message time to show before
            // the process is killed.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_rom_is_full), Toast.LENGTH_SHORT).show();
                    Looper.loop();
                };
            }.start();
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException ignored) {
            }
            finish();
            // Kills the process, then calls System.exit(10), so no later step of onCreate runs.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
            return;
        }

        // A login deep link opens LoginActivity and finishes this screen, so nothing below runs.
        if (handleLoginDeepLink()) {
            LaunchState.isStarting = false;
            return;
        }

        // 初始化界面
        initViews();

        // 检查是否为模拟器
        checkEmulator();

        // 从启动Intent读取参数
        readIntentParams();

        // Runs before the privacy choice, so tokens and account checks happen whether or not
        // consent is still pending.
        init();

        // When privacy consent is still needed, the storage request is deferred until
        // onActivityResult gets RESULT_OK for PROTOCOL_REQUEST.
        if (AppSettingsPrefs.shouldShowStartPrivacy()) {
            showPrivacyPolicy();
            LaunchState.isStarting = false;
        } else {
            requestStoragePermissions();
        }

        WebDebugConfig.getInstance().registerIdleCoreCheck();

    }

    private void showPrivacyPolicy() {
        startActivityForResult(new Intent(this, StartPrivacyActivity.class), PROTOCOL_REQUEST);
    }

    /**
     * 非任务栈根部时，重复的启动图标/通知栏DeepLink启动直接结束
     */
    private boolean finishIfDuplicateLaunch() {
        // Applies only when other activities already sit below this one in the task. A launcher
        // MAIN intent or the exact push deep link then closes this copy and reports true.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return true;
            }
            if (intent.getData() != null && intent.getData().equals(HW_DEEP_LINK_URI)) {
                finish();
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only on the EMUI ROM. It compares the whole flags int for equality with two fixed
     * values, so any extra flag bit falls to the default case. It returns false on every path and
     * only records fromEmuiNewsPush.
     */
    private boolean parseEmuiLaunchFlags() {
        if (!"EMUI".equals(NotifyChannelUtils.getRomName()))
            return false;
        Intent intent = getIntent();
        if (intent != null) {
            switch (intent.getFlags()) {
                case 268435456:
                    fromEmuiNewsPush = true;
                    break;
                case 805437440:
                    fromEmuiNewsPush = true;
                    break;
                default:
                    fromEmuiNewsPush = false;
                    break;
            }
        }

        return false;
    }

    /**
     * Read by goToHomeMain, which passes it to the home screen on EMUI.
     */
    private boolean fromEmuiNewsPush;

    private void requestStoragePermissions() {
        // Clears LaunchState.isStarting before asking, when storage access is not yet granted.
        // Both callbacks continue the same way, so a denial does not block the launch.
        if (!PermissionUtils.hasPermissions(this, Permissions.STORAGE)) {
            LaunchState.isStarting = false;
        }
        requestPermission(1001, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                onPermissionsChecked();
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                onPermissionsChecked();
            }
        }, Permissions.STORAGE);
    }

    //存储权限检查完毕
    private void onPermissionsChecked() {
        // Storage setup waits until the permission request has been answered.
        StorageInitHelper.init();

        //原deviceId未存储时，在这里重新获取
        if (CommonPrefs.isFirstDeviceIdCheck() && TextUtils.isEmpty(getSavedDeviceId())) {
            CommonPrefs.setFirstDeviceIdCheck(false);
            setupDeviceId();
        }
        CommonPrefs.setFirstDeviceIdCheck(false);
        // 转向下一Activity
        if (AccountState.hasAccount() && !UserPrefs.isPersonalSpace()) {
            if (!UrlHandler.handleIntent(this)) {
                loadAdOrSplash();
            } else {
                finish();
            }
        } else {
            LaunchState.isStarting = false;
            if (!UrlHandler.handleIntent(this)) {
                loadAdOrSplash();
            } else {
                finish();
            }
        }
    }

    private void initViews() {
        adView = (ImageView) findViewById(R.id.iv_ad);
        fullScreenAdView = (ImageView) findViewById(R.id.iv_ad_full);

        middlePictureView = findViewById(R.id.img_pic_middle);
        erpTipsView = findViewById(R.id.tv_erp_tips);
        companyInfoLayout = findViewById(R.id.ll_show_company_logo_and_name);
        companyNameView = findViewById(R.id.tv_company_name);
        companyLogoView = findViewById(R.id.iv_company_logo);
        // The company block stays hidden until showCompanyLogoAnimation shows it.
        companyInfoLayout.setVisibility(View.GONE);
        // The slogan is set first, so for an ERP user the ERP logo replaces it in
        // middlePictureView.
        showHuaweiSlogan();
        showErpLogo();
    }

    /**
     * Skipped for the mixed flavor or when there is no erpId. The tips view is hidden whenever an
     * erpId exists, even if no ErpInfo matches it.
     */
    private void showErpLogo() {
        if (AppFlavor.isMixed()) {
            return;
        }
        String erpId = Me.get().erpId;
        if (TextUtils.isEmpty(erpId)) {
            return;
        }
        ErpInfos.ErpInfo ERP_INFO = ErpInfos.find(erpId);
        if (ERP_INFO != null) {
            middlePictureView.setImageResource(ERP_INFO.logoRes);
        }
        erpTipsView.setVisibility(View.GONE);
    }

    private void showHuaweiSlogan() {
        // Any failure reading the channel is only printed, so the launch continues with the
        // default image.
        try {
            String channel = ChannelUtils.getChannel();
            if (!StringUtils.isEmpty(channel) && "huawei".equals(channel)) {
                middlePictureView.setImageResource(R.drawable.lauchscreen_img_slogan1080_huawei);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdOrSplash() {
        Uri uri = getIntent().getData();
        // A link with host "meeting" goes straight to the meeting route and finishes this screen,
        // skipping ads and the splash.
        if (uri != null) {
            if (TextUtils.equals(uri.getHost(), "meeting")) {
                // The link's query (roomId, type) goes along as extras, as goToHome hands it on.
                Bundle extras = new Bundle();
                for (String key : CommonUtils.getQueryKeys(uri.getQuery())) {
                    extras.putString(key, uri.getQueryParameter(key));
                }
                // Intent extras are added after the query values, so an extra with the same key
                // wins; for example, query roomId=1 plus extra roomId=2 gives 2.
                if (getIntent().getExtras() != null) {
                    extras.putAll(getIntent().getExtras());
                }
                ServiceRouter.navigate(this, "/meeting/page/scheme", extras);
                finish();
                return;
            }
        }
        // Starts fetching "index" ads; the task below reads only what is already cached.
        AdUtils.loadAds("index");
        // Handles only message 17, which reopens adFlowReady; the what=16 tick messages have no
        // handling here.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 17) {
                    adFlowReady.set(true);
                }
            }
        };
        //	没有广告且不显示公司logo时，使用默认Splash
        if (!AdUtils.hasAdConfig("index") && "0".equals(FocusPrefs.getStartPageMode())) {
            // Default-splash path: splashTimeUp is true at once. Without an account, adFlowReady
            // stays false for 999 ms, so navigation waits at least that long; with an account, it
            // proceeds as soon as the polling thread sees both flags.
            adView.setImageResource(R.drawable.lauchscreen_img_1080);
            splashTimeUp.set(true);
            if (!AccountState.hasAccount()) {
                adFlowReady.set(false);
                mHandler.sendEmptyMessageDelayed(17, 999L);
            }
            waitForAdThenNavigate();
            return;
        } else {
            // Any other path keeps adFlowReady true, so only splashTimeUp delays navigation.
            adFlowReady.set(true);
        }

        // 发起加载广告网络请求，超过3秒自动略过
        taskId = NetTaskManager.execute(null, new NetTaskManager.Task<Object>() {

            // Shared between run, which picks the ad, and onSuccess, which shows it.
            CommonAd pendingAd;

            @Override
            public void onSuccess(Object result) {
                // When an ad was picked, both views get the same click handler. If its image file
                // is already cached, it is shown from disk; otherwise onADLoaded downloads it.
                // Either way, splashTimeUp then waits for the 3 s countdown or a click.
                if (pendingAd != null) {
                    companyInfoLayout.setVisibility(View.GONE);
                    adDetailUrl = pendingAd.detailUrl;

                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClicked(pendingAd);
                        }
                    });
                    fullScreenAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClicked(pendingAd);
                        }
                    });
                    if (pendingAd.pictureUrl != null) {
                        String path = AdUtils.getAdImagePath(pendingAd.pictureUrl, pendingAd.location);
                        if (new File(path).exists()) {
                            ImageView imv = adView;
                            if (pendingAd.bFullScreen) {
                                fullScreenAdView.setVisibility(View.VISIBLE);
                                imv = fullScreenAdView;
                                adImageMode = 0;
                            }
                            ImageLoader.loadImage(StartActivity.this, "file://" + path, imv, adImageMode, 850, new ImageLoadListener() {
                                @Override
                                public void onLoaded(String imageUri, View view, Bitmap bitmap) {
                                    // closeType 1 marks the ad closed after its first display, so
                                    // later launches skip it in run and onADLoaded.
                                    if (pendingAd.closeType == 1) {
                                        // 显示一次不再显示
                                        AdPrefs.setAdClosed(pendingAd.key, true);
                                    }
                                    AdStats.reportShow(pendingAd.key, "index");
                                }
                            });
                        } else {
                            onADLoaded(pendingAd);
                        }
                    }
                } else {
                    // No ad: start page mode "1" cancels the 3 s countdown and shows the company
                    // logo for 650 ms. Any other mode shows the default image and sets
                    // splashTimeUp after a 500 ms Rx timer.
                    if ("1".equals(FocusPrefs.getStartPageMode())) {
                        splashTimeUp.set(true);
                        if (adCountDownTimer != null)
                            adCountDownTimer.cancel();
                        showCompanyLogoAnimation();
                    } else {
                        LaunchState.isStarting = false;
                        adView.setImageResource(R.drawable.lauchscreen_img_1080);
                        waitForAdThenNavigate();
                        Observable.timer(500L, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
                                        splashTimeUp.set(true);
                                    }
                                });
                    }
                }
            }

            @Override
            public void run(Object result) throws AbsException {
                // Takes the first ad that passes AdValidator and whose key is null or not marked
                // closed. Invalid or closed ads reset pendingAd to null and the loop continues;
                // for example, [invalid, closed, valid] picks the third. If none qualify, or the
                // list is empty, pendingAd ends null.
                CommonAdList ads = AdUtils.getCachedAds("index");
                if (ads != null && ads.ads != null && !ads.ads.isEmpty()) {
                    for (int i = 0; i < ads.ads.size(); ++i) {
                        CommonAd ad = ads.ads.get(i);
                        if (AdValidator.isValid(ad)) {
                            if (ad.key == null
                                    || !AdPrefs.isAdClosed(ad.key)) {
                                pendingAd = ad;
                                break;
                            } else {
                                pendingAd = null;
                            }
                        } else {
                            pendingAd = null;
                        }
                    }
                }
            }

            @Override
            public void onFail(Object result, AbsException ex) {
                // On failure it falls back to the default image and lets navigation proceed once
                // adFlowReady allows it.
                splashTimeUp.set(true);
                adView.setImageResource(R.drawable.lauchscreen_img_1080);
                waitForAdThenNavigate();
                if (adCountDownTimer != null)
                    adCountDownTimer.cancel();
            }
        });
        // 开启计时
        adCountDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onFinish() {
                splashTimeUp.set(true);
                waitForAdThenNavigate();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                mHandler.obtainMessage(16, second).sendToTarget();
            }
        };
        adCountDownTimer.start();
    }

    private void showCompanyLogoAnimation() {
        try {
            adView.setVisibility(View.GONE);
            companyInfoLayout.setVisibility(View.VISIBLE);

            // 屏幕高度
            int height = getWindowManager().getDefaultDisplay().getHeight();
            height = height - CommonUtils.dip2px(this, 100.0F);

            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            companyInfoLayout.measure(widthSpec, heightSpec);
            int logoHeight = companyInfoLayout.getMeasuredHeight();

            int logoShowPos = (int) ((height - logoHeight) / 1.6 * 0.6);
            companyInfoLayout.setPadding(0, logoShowPos, 0, 0);

            if (Me.get().getCurrentCompanyName() != null) {
                companyNameView.setText(Me.get().getCurrentCompanyName());
            }

            String url = FocusPrefs.getCurrentCompanyLogo();
            if (!TextUtils.isEmpty(url)) {
                // Only a non-empty URL is converted; an empty or null one is passed to
                // displayImage as it is.
                url = ImageUrlUtils.getImageUrl(url);
            }

            ImageLoader.displayImage(this, url, companyLogoView, 0, true);
        } catch (Exception e) {
            // If any step throws, it navigates without the logo countdown.
            waitForAdThenNavigate();
            return;
        }

        startLogoCountdown();
    }

    private void startLogoCountdown() {
        // 开启计时
        new CountDownTimer(650, 650) {
            @Override
            public void onFinish() {
                splashTimeUp.set(true);
                waitForAdThenNavigate();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    private void onAdClicked(CommonAd ad) {
        if (!StringUtils.isEmpty(adDetailUrl)) {
            if (adCountDownTimer != null) {
                adCountDownTimer.cancel();
            }

            AdClickReporter.report(ad);
            if (adDetailUrl.startsWith("cloudhub://lightapp")) {
                Uri uri = Uri.parse(adDetailUrl);
                String appId = uri.getQueryParameter("appid");
                String urlparam = uri.getQueryParameter("urlparam");
                LightAppUIHelper.goToWeb(this, new WebParams.Builder().setAppId(appId).setUrlParam(urlparam).setRequestCode(3));
            } else {
                LightAppUIHelper.goToUrl(this, adDetailUrl, ad.title, 3);
            }
            AdStats.reportClick(ad.key, "index");
        }
    }

    @Subscribe
    public void onADLoaded(final CommonAd ad) {
        if (ad != null && "index".equalsIgnoreCase(ad.location)) {
            if (AdPrefs.isAdClosed(ad.key)) {
                return;
            }

            if (!AdValidator.isValid(ad)) {
                return;
            }

            adDetailUrl = ad.detailUrl;
            if (StringUtils.isEmpty(ad.pictureUrl))
                return;
            ImageView imv = adView;
            if (ad.bFullScreen) {
                fullScreenAdView.setVisibility(View.VISIBLE);
                imv = fullScreenAdView;
                adImageMode = 0;
            }

            ImageLoader.loadImage(this, ad.pictureUrl, imv, adImageMode, 850, new ImageLoadListener() {

                @Override
                public void onLoaded(String imageUri, View view, Bitmap bitmap) {
                    AdUtils.saveAdImage(imageUri, ad.location);

                    adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClicked(ad);
                        }
                    });
                    fullScreenAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAdClicked(ad);
                        }
                    });

                    AdStats.reportShow(ad.key, "index");
                }
            });
        }
    }

    private void init() {
        // clearAccountIfChanged relies on the tokens that loadTokens reads just before it, and on
        // userName and thirdPartyToken from readIntentParams, which onCreate calls before init.
        HomeMainFragmentActivity.finishHomeMain();

        DbInitializer.init();

        // 读取token
        loadTokens();
        //检查是否为同一账户
        clearAccountIfChanged();

        AppStartupHelper.onStart();

    }

    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        // When the launch intent carries "nextIntent", that inner intent replaces the real one for
        // every caller in this class.
        if (intent.hasExtra("nextIntent"))
            return (Intent) intent.getParcelableExtra("nextIntent");
        else
            return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the launch screen cannot be left with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转登录页或引导页
     */
    private void goToLoginOrGuide() {
        LaunchState.isStarting = false;
        Uri uri = getIntent().getData();
        if (uri != null) {
            Logger.d("startup", uri.toString());
            // A non-empty "qing" query value opens phone login with every query parameter as an
            // extra. Otherwise, the guide is shown when no "login_user_name" is saved, and the
            // login page when one is.
            if (!TextUtils.isEmpty(uri.getQueryParameter("qing"))) {
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                Iterator<String> it = CommonUtils.getQueryKeys(uri.getQuery()).iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    i.putExtra(key, uri.getQueryParameter(key));
                }
                startActivity(i);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                finish();
                return;
            }
        }

        if (StringUtils.isBlank(AppPrefs.getInstance().getString("login_user_name"))) {
            GuideActivity.start(this, false, true);
        } else {
            ActivityNavigator.goToLogin(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 进入首页，需要数据迁移时先进入迁移页面
     */
    private void goToHome() {
        // Data migration comes first and receives the current intent. A link other than the push
        // deep link opens home with its query parameters as extras; otherwise LoginFlowManager may
        // intercept before the plain home start. This screen finishes on both paths.
        if (DataMigrateUtils.needMigrate()) {
            DataMigrateActivity.start(getIntent());
            finish();
            return;
        }
        ContactSyncManager.getInstance().sync(null);
        Uri uri = getIntent().getData();
        if (uri != null && !uri.equals(HW_DEEP_LINK_URI)) {
            Intent intent = new Intent(this, HomeMainFragmentActivity.class);
            Iterator<String> it = CommonUtils.getQueryKeys(uri.getQuery()).iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                intent.putExtra(key, uri.getQueryParameter(key));
            }
            startActivity(intent);
        } else {
            //直接进入首页
            if(!LoginFlowManager.getInstance().interceptHome(this)) {
                goToHomeMain();
            }
        }
        finish();
    }

    /**
     * 进入首页；EMUI下带上是否由通知栏新闻消息启动的标志及待处理的推送消息
     *
     * @see StartActivity#parseEmuiLaunchFlags()
     */
    private void goToHomeMain() {
        Intent intent = new Intent();
        // On EMUI the news-push flag travels to home. A cached push message is copied into the
        // intent and cleared, so it is delivered only once.
        if ("EMUI".equals(NotifyChannelUtils.getRomName())) {
            intent.putExtra("intent_homeMain_goto_newsMsgfragment",
                    fromEmuiNewsPush);

            PushMessage pushMessage = (PushMessage) PushMessageCache.getInstance().get();
            if (pushMessage != null) {
                PushMessage.helpPutIntentExtra(intent, pushMessage);
                PushMessageCache.getInstance().clear();
            }
        }
        intent.setClass(this, HomeMainFragmentActivity.class);
        intent.putExtra("LOGIN_PALY_ANIMATION", false);
        startActivity(intent);
    }

    private void loadTokens() {
        // AuthState.init runs after the tokens are read.
        token = UserPrefs.getToken();
        tokenSecret = UserPrefs.getTokenSecret();
        AuthState.init();
    }

    private void waitForAdThenNavigate() {
        // Only the first call creates the thread; while the field is non-null, later calls start
        // nothing. The thread polls both flags without pausing until both are true or it is
        // cancelled, then runs navigateNext on that thread and ends.
        if (adWaitThread == null) {
            adWaitThread = new CancelableThread() {
                @Override
                public void run() {
                    while (!isCancelled()) {
                        if (adFlowReady.get() && splashTimeUp.get()) {
                            navigateNext();
                            break;
                        }
                    }
                }
            };
            adWaitThread.start();
        }
    }

    /**
     * 广告完成后才开始导航到下一界面
     */
    private void navigateNext() {
        // The checks run in order and the first that applies wins. Pending links come first, then
        // LoginFlowManager. A user who is not logged in gets the version recorded, the open token
        // cleared, and login or guide.
        if (UrlHandler.handleIntent(this)) {
            return;
        }
        if (LoginFlowManager.getInstance().interceptNavigation(this)) {
            return;
        }
        if (!CommonPrefs.isLoggedIn()) {
            CommonPrefs.recordVersion();
            AppPrefs.getInstance().setOpenToken("");
            goToLoginOrGuide();
            return;
        }

        // Runs the version-change hook once per recorded version.
        if (!CommonPrefs.isVersionRecorded()) {
            VersionUpgradeUtils.onVersionChanged();
            CommonPrefs.recordVersion();
        }

        // Each upgrade task runs only while its key is not marked done, in the order listed.
        if (!CommonPrefs.isUpgradeDone("5.0.9.1")) {
            new UpgradeTask5091().execute();
        }

        if (!CommonPrefs.isUpgradeDone("6_0_8")) {
            new UpgradeTask608().execute();
        }

        if (!CommonPrefs.isUpgradeDone("7_0_0_1")) {
            new UpgradeTask7001().execute();
        }

        if (!CommonPrefs.isUpgradeDone("7_0_1_0")) {
            new UpgradeTask7010().execute();
        }

        if (!CommonPrefs.isUpgradeDone("8_1_0_1")) {
            new UpgradeTask8101().execute();
        }

        // An invalid account goes to login, a blank open token goes to login or guide, and a
        // non-blank source from the launch intent forces login. Only a launch that passes all of
        // these reaches home.
        if (!CommonPrefs.isAccountValid()) {
            ActivityNavigator.goToLogin(this);
            return;
        }

        String openToken = AppPrefs.getInstance().getOpenToken();
        if (StringUtils.isBlank(openToken)) {
            goToLoginOrGuide();
            return;
        }

        if (StringUtils.isNotBlank(source)) {
            ActivityNavigator.goToLogin(this);
            return;
        }

        if (StringUtils.isBlank(openToken)) {
            goToLoginOrGuide();
            return;
        }
        goToHome();
    }

    private boolean handleLoginDeepLink() {
        if (getIntent() == null) {
            return false;
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A link with host "login" for the account already logged in returns false, so the
            // normal launch continues. Any other account opens phone login with the link's account
            // and password values, which are null when missing.
            if (TextUtils.equals(uri.getHost(), "login")) {
                String account = uri.getQueryParameter("account");
                if (CommonPrefs.isLoggedIn() && TextUtils.equals(account, UserPrefs.getLoginAccount())) {
                    return false;
                }
                String password = uri.getQueryParameter("password");
                Intent i = new Intent(this, LoginActivity.class);
                i.putExtra("extra_show_fagment", PhoneLoginFragment.class.getSimpleName());
                i.putExtra("account", account);
                i.putExtra("password", password);
                startActivity(i);
                overridePendingTransition(R.anim.activity_in_from_right, R.anim.hold);
                finish();
                return true;
            }
        }
        return false;
    }

    private void readIntentParams() {
        source = getIntent().getStringExtra("source");
        thirdPartyToken = getIntent().getStringExtra("third_token");
        // user_name is URL-decoded as UTF-8 only when the "UrlEncoded" extra is true. The log line
        // masks the third-party token.
        if (getIntent().getBooleanExtra("UrlEncoded", false)) {
            try {
                userName = URLDecoder.decode(getIntent().getStringExtra("user_name"),
                        "UTF-8");
            } catch (final UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        } else {
            userName = getIntent().getStringExtra("user_name");
        }
        Logger
                .d("Get param from third party application.paramThirdToken ="
                        + (thirdPartyToken == null ? "null" : "***"));
    }

    private void clearAccountIfChanged() {
        // A third-party token always logs out. With a userName, the session is kept only when both
        // tokens are non-blank and userName equals the stored account; for example, token set,
        // userName "a" and stored "b" logs out.
        if (StringUtils.isNotBlank(thirdPartyToken)) {
            LogoutHelper.logout(this);
        }
        if (StringUtils.isNotBlank(userName)) {
            if (StringUtils.isNotBlank(token) && StringUtils.isNotBlank(tokenSecret)) {
                if (userName.equals(UserPrefs.getUserAccount())) {
                    return;
                }
            }
            LogoutHelper.logout(this);
        }
    }

    private void checkEmulator() {
        if (StringUtils.isBlank("sdk,Droid4X-WIN,NoxW,XXEmulator,MEmu,tiantian")) {
            return;
        }

        // The comma list is split into model names that must match exactly; separately, any model
        // containing "iToolsAVM" also shows the message and finishes.
        List<String> emulatorList = Arrays
                .asList("sdk,Droid4X-WIN,NoxW,XXEmulator,MEmu,tiantian".split(","));

        String model = ResUtils.DeviceInfo.getDeviceModel();
        if (emulatorList.contains(model)) {
            ToastHelper.show(this, getString(R.string.toast_no_run_in_vm));
            finish();
        }
        //模拟器
        if (model.contains("iToolsAVM")) {
            Toast.makeText(this, getString(R.string.toast_no_run_in_vm), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so enableFlag is true only from onCreate until the first pause.
        HostConfig.enableFlag = false;
    }

    @Override
    protected void onDestroy() {
        LoadingHelper.getInstance().release();
        BusHelper.unregister(this);
        //取消广告请求
        NetTaskManager.getInstance().getTaskQueue().cancel(taskId, true);

        if (adCountDownTimer != null) {
            adCountDownTimer.cancel();
        }

        if (adWaitThread != null) {
            // Cancelling stops the polling loop; clearing the field lets a later call create a new
            // thread.
            adWaitThread.cancel();
            adWaitThread = null;
        }

        if (mHandler != null) {
            mHandler.removeMessages(17);
        }
        super.onDestroy();
    }

    /**
     * 用户接受法律条款之后再上报设备信息
     */
    private void reportDeviceInfo() {
        // The finally block initialises LogReporter even if a getter throws, with whatever fields
        // were set before the failure.
        ReportConfig device = new ReportConfig();
        try {
            device.setClientId(EnvConfig.getClientId());
            device.setDebug(false);
            device.setDeviceId(DeviceIdManager.getInstance().getDeviceId());
            device.setUserId(Me.get().getUserId());
            device.seteId(Me.get().open_eid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogReporter.getInstance().init(MelvenixApplication.getContext(), device);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the return from an ad page: both flags are set, so navigation can go
        // on.
        if (requestCode == 3) {
            splashTimeUp.set(true);
            adFlowReady.set(true);
            waitForAdThenNavigate();
        } else if (requestCode == PROTOCOL_REQUEST) {
            if (resultCode == RESULT_OK) {
                // 执行初始化操作
                Context context = MelvenixApplication.getContext();
                DeviceIdManager deviceIdManager = DeviceIdManager.getInstance();
                deviceIdManager.init(false, false);
                deviceIdManager.addDeviceIdListener(s -> initNetwork(s));
                ModuleInitializer.init(context);
                LocationInitializer.init(context);
                CrashReportHelper.INSTANCE.initCrashlytics(context);
                CountlyUtil.reInitForUserPrivacyReady();
                reportDeviceInfo();
                SpeechUtility.createUtility(context, "appid=IFLYTEK_APP_ID");
                WebDebugConfig.initX5Core(context);
                requestStoragePermissions();
            } else {
                // Declining the privacy terms closes the screen and ends the process.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(10);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static void initNetwork(String deviceId) {
        // Reloads the network config, then copies its common headers into RequestManager.
        NetworkConfig.refresh();
        RequestManager.getInstance().setCommonHeaders(NetworkConfig.getCommonHeaders());

    }

    /**
     * 重启应用
     */
    public void restartApp() {
        // Starts a new task with this screen, then kills the current process, so the new launch
        // runs in a fresh process.
        Context context = MelvenixApplication.getContext();
        Intent i = new Intent(context, StartActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * deviceId不为空时重新初始化网络及上报组件
     */
    public void setupDeviceId() {
        String deviceId = DeviceIdManager.getInstance().getDeviceId();
        // An empty device ID triggers a restart. Otherwise the ID refreshes the network headers
        // and becomes the crash-report user ID and the log reporter's device ID.
        if (TextUtils.isEmpty(deviceId)) {
            //deviceId为空时只能重启应用
            restartApp();
            return;
        }

        NetworkConfig.refresh();
        RequestManager.getInstance().setCommonHeaders(NetworkConfig.getCommonHeaders());
        //重置Bugly中userId
        CrashReport.setUserId(deviceId);
        LogReporter.getInstance().reloadDeviceId(deviceId);
    }

    private String getSavedDeviceId() {
        // Returns "" when "deviceID" was never saved, so the caller's TextUtils.isEmpty test
        // covers both a missing and an empty value.
        SharedPreferences device = ResUtils.getContext()
                .getSharedPreferences("system", 0);
        return device.getString("deviceID", "");
    }

    //处理华为V3推送通知栏点击
    private void reportHuaweiPushClick() {
        // Acts only with Huawei push and a "_push_msgid" extra. Every extra is wrapped into one
        // JSON object, skipping any that fail, and the receiver gets a one-element array in the
        // form [{"data": {...}}].
        if (getIntent() == null) {
            return;
        }

        if (!NotifyChannelUtils.isHuaweiPush()) {
            return;
        }

        if (!getIntent().hasExtra("_push_msgid")) {
            return;
        }

        Logger.f("app-im", "华为V3PUSH通知栏点击：" + (HostConfig.enableFlag ? "冷拉起" : "热拉起或后台被回收状态拉起"));

        String message = "Huawei Push V3 Data Intent: ";
        Bundle bundle = getIntent().getExtras();
        JSONObject dataJson = new JSONObject();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Object value = bundle.get(key);
                try {
                    dataJson.put(key, JSONObject.wrap(value));
                } catch (JSONException e) {
                }
            }
        }
        message += dataJson.toString();
        Logger.df("app-im", message);
        JSONObject json = new JSONObject();
        try {
            json.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray mJSONArray = new JSONArray();
        mJSONArray.put(json);
        HuaWeiMessageReceiver.handleMessages(this, mJSONArray.toString());
    }
}
