/*
 * Decides which server host the app talks to and keeps that choice in sync across several holders.
 * applyEnvironment maps an environment code to a host, taken from manifest meta-data, a fixed URL
 * or a custom host preference. It stores that host in HostConfig.host, AppConfig, AppEnv and
 * HttpConfig, and saves the code in CommonPrefs. When the code differs from the saved one, it
 * clears cached data and ends the process, optionally after a confirm dialog. switchHostByPrefix
 * picks the code from a path prefix, and getPhotoLoadUrl builds URLs from whatever host currently
 * holds.
 */
package com.melvenix.android.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.ui.homemain.menu.cache.MenuCache;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.NumberUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.EnvUtils;
import com.dornemex.emp.base.config.AppConfig;
import com.galvonex.common.util.FileUtils;
import com.galvonex.config.EnvConfig;
import com.galvonex.env.AppEnv;
import com.galvonex.im.client.ImClient;
import com.galvonex.utils.PathUtils;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.utils.dialog.MyDialogBase;

import java.io.File;

public final class HostConfig {

    public static String appSuffix = "_ext";
    public static String staticHost = "https://static.app.example";
    public static String host = "https://www.app.example";
    /** The app's key for the open API. */
    public static String appKey = "melvenix_client";
    /** The suffix of an outside contact's account: its wbUserId with this appended. */
    public static final String OUTER_ENDING = "_ext";

    public static final String envValue = EnvConfig.getEnv();
    public static boolean enableFlag = false;

    /**
     * 超时时间，默认30
     */
    public static int getTimeoutSeconds() {
        String timeout = FocusPrefs.getTimeout();
        // Any value NumberUtils rejects, including a missing one, falls back to 30 seconds.
        if (NumberUtils.isNumber(timeout)) {
            return Integer.parseInt(timeout);
        } else {
            return 30;
        }
    }

    /**
     * 依据prefix判断是否需要切换环境
     */
    public static void switchHostByPrefix(Context context, String prefix) {
        // Only three prefixes switch anything: "dev/" gives 1, "test/" gives 4 and "kdtest/" gives
        // 2. Any other prefix leaves the environment unchanged, and no prefix selects 0 or 8.
        if (prefix == null) return;
        if (prefix.startsWith("dev/")) {
            applyEnvironment(context, 1);
        } else if (prefix.startsWith("test/")) {
            applyEnvironment(context, 4);
        } else if (prefix.startsWith("kdtest/")) {
            applyEnvironment(context, 2);
        }
    }

    public static String getPhotoLoadUrl(String openId) {
        String photoUrl = host + "/space/c/photo/load?userId=";
        if (openId != null) {
            photoUrl += openId;
        }
        return photoUrl;
    }

    /**
     * 应用环境：0 正式，1 dev，2 kdtest，4 devtest，8 newapptest
     * 环境有变化时清除缓存并重启
     *
     * @param env 环境
     */
    public static void applyEnvironment(final Context context, int env) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without the package's meta-data, nothing is switched, not even the saved environment
        // code.
        if (applicationInfo == null) {
            return;
        }
        boolean isRestart = false;
        int currentEnv = CommonPrefs.getEnvironment();
        // A restart is needed only when the saved code differs. Reapplying the current environment
        // just refreshes the host fields.
        if (currentEnv != env) {
            isRestart = true;
        }
        if (isRestart) {
            // EnvUtils is notified before any host field changes.
            EnvUtils.onEnvChanged();
        }
        switch (env) {
            case 1:
                host = applicationInfo.metaData.getString("dev_open_endpoint");
                AppConfig.getInstance().setHost(applicationInfo.metaData.getString("dev_open_endpoint"));
                CommonPrefs.setEnvironment(1);
                break;
            case 4:
                host = applicationInfo.metaData.getString("devtest_open_endpoint");
                AppConfig.getInstance().setHost(applicationInfo.metaData.getString("devtest_open_endpoint"));
                CommonPrefs.setEnvironment(4);
                break;
            case 2:
                host = applicationInfo.metaData.getString("kdtest_open_endpoint");
                AppConfig.getInstance().setHost(applicationInfo.metaData.getString("kdtest_open_endpoint"));
                CommonPrefs.setEnvironment(2);
                break;
            case 8:
                host = "https://newapptest.app.example";
                AppConfig.getInstance().setHost(host);
                CommonPrefs.setEnvironment(8);
                break;
            // Code 0 and any unlisted code, such as 3, land here and are saved as 0. A non-empty
            // custom host wins over the manifest's open_endpoint.
            default:
                if (!TextUtils.isEmpty(FocusPrefs.getCustomHost())) {
                    host = FocusPrefs.getCustomHost();
                } else {
                    host = applicationInfo.metaData.getString("open_endpoint");
                }
                AppConfig.getInstance().setHost(host);
                CommonPrefs.setEnvironment(0);
                break;
        }
        // Every branch falls through to here, so AppEnv and HttpConfig get the same host as the
        // static field and AppConfig.
        AppEnv.setHost(host);
        com.dornemex.eas.eclite.support.net.HttpConfig.setHost(host);
        if (isRestart) {
            // With the tip enabled, clearing waits for the user to press the button. The tip is
            // then turned off, so later switches restart at once.
            if (CommonPrefs.isRestartTipEnabled()) {
                DialogHelper.showDialog(context, context.getString(R.string.tip), context.getString(R.string.please_restart_app), null, null, context.getString(R.string.sure), new MyDialogBase.OnButtonClickListener() {
                    @Override
                    public void onBtnClick(View button) {
                        CommonPrefs.setRestartTipEnabled(false);
                        clearCacheAndRestart(context);
                    }
                }, false, false);
            } else {
                clearCacheAndRestart(context);
            }
        }
    }

    /**
     * Clears the menu cache and the data directory, asks for the app to be relaunched and releases
     * the IM client, all before ending the process.
     */
    private static void clearCacheAndRestart(final Context context) {
        MenuCache.getInstance().clear();
        FileUtils.delete(new File(PathUtils.getDataDir()));
        ActivityNavigator.relaunch(context, null);
        ImClient.getInstance().release();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
