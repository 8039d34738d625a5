/*
 * Holds the web container's debug and runtime switches behind a lazily created singleton. Portal
 * log bits, console and core-debug flags, and the core choice are stored in CommonPrefs, while
 * scheme whitelisting and page permission grants are kept in memory. The core decision joins
 * several methods: registerIdleCoreCheck saves a reason in WEB_AUTO_SYS_REASON when the system
 * WebView is new enough, and canAutoLoadX5 and getAutoCoreDescription read that reason when the
 * webDefaultCoreByVersion config is 1. Page permission requests are granted directly, matched
 * against grants remembered per host, or confirmed through a dialog on the UI thread.
 */
package com.galvonex.web.debug2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;

import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.util.ResUtils;
import com.melvenix.android.util.ToastHelper;
import com.melvenix.client.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.galvonex.app.ActivityTracker;
import com.galvonex.config.FeatureConfigsManager;
import com.galvonex.log.Logger;
import com.galvonex.permission.PermissionUtils;
import com.galvonex.utils.dialog.DialogHelper;
import com.galvonex.utils.dialog.MyDialogBase;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebDebugConfig {

    private static final String TAG = WebDebugConfig.class.getSimpleName();

    /**
     * Created on the first getInstance call, without locking; the permission cache and the scheme
     * set live as long as this object.
     */
    private static WebDebugConfig instance;
    /**
     * Maps a page host to the joined Arrays.toString forms of the resource lists already granted
     * to it. A later request is granted at once when its own string is a substring of that entry.
     */
    private Map<String, String> grantedPermissions = new HashMap<>();
    /**
     * Built from the urlSchemesWhiteList feature config on the first isWhiteScheme call that
     * misses defaultSchemes, then reused, so later config changes are not seen.
     */
    private Set<String> schemeWhiteList;
    private Set<String> defaultSchemes = new HashSet<>();

    public static WebDebugConfig getInstance() {
        if (instance == null) {
            instance = new WebDebugConfig();
        }
        return instance;
    }

    public boolean isPortalLogOpened() {
        return CommonPrefs.getInstance().getBoolean("web_show_portal_log_opened", false);
    }

    public void markPortalLogOpened() {
        CommonPrefs.getInstance().putBoolean("web_show_portal_log_opened", true);
    }

    /**
     * Tests one bit of the stored mask; with mask 5 (binary 101), index 2 gives (5 >> 2) & 1 = 1,
     * so true, and index 1 gives false.
     */
    public boolean isPortalLogEnabled(int index) {
        int bitMask = getPortalLogFlags();
        return (bitMask >> index & 1) == 1;
    }

    /**
     * Reads the mask, changes one bit and writes the whole mask back; with mask 5, enabling index
     * 1 stores 5 | 2 = 7, and disabling index 0 stores 5 & ~1 = 4.
     */
    public void setPortalLogEnabled(int index, boolean enabled) {
        int bitMask = getPortalLogFlags();
        int offset = 1 << index;
        bitMask = enabled ? (bitMask | offset) : (bitMask & ~offset);
        CommonPrefs.getInstance().putInt("web_show_portal_log", bitMask);
    }

    private int getPortalLogFlags() {
        return CommonPrefs.getInstance().getIntValue("web_show_portal_log", 0);
    }

    /**
     * 是否存在设置flag
     *
     * @return true 存在，false 不存在
     */
    public boolean hasPortalLogFlags() {
        return getPortalLogFlags() > 0;
    }

    private WebDebugConfig() {
        defaultSchemes.add("tel");
        defaultSchemes.add("sms");
        defaultSchemes.add("smsto");
        defaultSchemes.add("mailto");
        defaultSchemes.add("weixin");
        defaultSchemes.add("alipays");
        defaultSchemes.add("hwwelink");
    }

    /**
     * Falls back to defaultH5InputAccept when FocusPrefs has no stored value; only the value 1
     * counts as accepted.
     */
    public boolean isH5InputAccepted() {
        return FocusPrefs.getInteger("h5InputAccept", defaultH5InputAccept()) == 1;
    }

    public boolean isMediaPlaybackRequiresGesture() {
        return FeatureConfigsManager.getInstance().getBoolean("webViewMediaPlaybackRequiresUserGesture", true);
    }

    public void clear() {
        clearCookies();
        grantedPermissions.clear();
    }

    /**
     * Each engine is cleared in its own try, so a failure in the system CookieManager still lets
     * the X5 cookies be removed; the null callback means no result is reported.
     */
    public void clearCookies() {
        try {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default schemes pass first, even when the config list is empty. Otherwise the
     * comma-separated config string is split as is, without trimming, so an entry written as "a,
     * b" stores " b".
     */
    public boolean isWhiteScheme(String scheme) {
        if (defaultSchemes.contains(scheme)) {
            return true;
        }
        if (schemeWhiteList == null) {
            String[] strings = FeatureConfigsManager.getInstance()
                    .getString("urlSchemesWhiteList", "")
                    .split(",");
            schemeWhiteList = new HashSet<>(Arrays.asList(strings));
            Logger.d(TAG, "isWhiteScheme: " + schemeWhiteList.size());
        }
        return schemeWhiteList.contains(scheme);
    }

    /**
     * Requests already covered for the same host are granted at once; requests with neither camera
     * nor microphone are granted and remembered without asking; camera or microphone requests show
     * a deny/grant dialog whose text names the resources.
     */
    public void handlePermissionRequest(final Activity activity,
            final PermissionRequest permissionRequest) {
        // The string form, such as "[android.webkit.resource.VIDEO_CAPTURE]", is the fragment
        // stored and matched by substring.
        final String resources = Arrays.toString(permissionRequest.getResources());
        final String origin;
        if (permissionRequest.getOrigin() != null && permissionRequest.getOrigin().getHost() != null) {
            origin = permissionRequest.getOrigin().getHost();
        } else {
            // Without a host a fresh random key is used, so no stored grant can match and each
            // such request goes through the checks below.
            origin = UUID.randomUUID().toString();
        }
        String granted = grantedPermissions.get(origin);
        // Only an identical list string matches: a request for camera and mic together does not
        // match earlier separate camera and mic grants, because "[A, B]" is not inside "[A][B]".
        if (granted != null && granted.contains(resources)) {
            permissionRequest.grant(permissionRequest.getResources());
            return;
        }
        boolean audioRequest = false;
        boolean videoRequest = false;
        // Only the video and audio capture resources decide the dialog; any other resources in the
        // same request are granted along with them.
        for (String permission : permissionRequest.getResources()) {
            if (TextUtils.equals(permission, PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                videoRequest = true;
            } else if (TextUtils.equals(permission, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                audioRequest = true;
            }
        }

        final String tip;
        String toastText;
        if (videoRequest) {
            if (audioRequest) {
                tip = ResUtils.getString(R.string.web_permission_request_tip_camera_and_mic);
            } else {
                tip = ResUtils.getString(R.string.web_permission_request_tip_camera);
            }
        } else if (audioRequest) {
            tip = ResUtils.getString(R.string.web_permission_request_tip_mic);
        } else {
            permissionRequest.grant(permissionRequest.getResources());
            grantedPermissions.put(origin, granted + resources);
            return;
        }

        // True only when the page wants the camera and the app lacks CAMERA; mic likewise for
        // RECORD_AUDIO. These only choose the toast text and never block the grant.
        boolean camera = videoRequest
                && !PermissionUtils.hasPermission(activity, Manifest.permission.CAMERA);
        boolean mic = audioRequest
                && !PermissionUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO);

        if (camera) {
            if (mic) {
                toastText = ResUtils.getString(R.string.web_permission_request_tip_camera_and_mic);
            } else {
                toastText = ResUtils.getString(R.string.web_permission_request_tip_camera);
            }
        } else if (mic) {
            toastText = ResUtils.getString(R.string.web_permission_request_tip_mic);
        } else {
            toastText = null;
        }
        // A page without a host (a file page, say) shows its whole origin; without an origin, none.
        final String shownOrigin = permissionRequest.getOrigin() == null ? ""
                : permissionRequest.getOrigin().getHost() != null ? origin : permissionRequest.getOrigin().toString();
        // The dialog is built on the UI thread, and the request stays pending until one of its
        // buttons calls deny or grant.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showDialog(activity, null,
                        ResUtils.formatString(R.string.web_permission_request_tip,
                                shownOrigin, tip),
                        ResUtils.getString(R.string.web_permission_request_deny), new MyDialogBase.OnButtonClickListener() {
                            @Override
                            public void onBtnClick(View v) {
                                permissionRequest.deny();
                            }
                        }, ResUtils.getString(R.string.web_permission_request_grant), new MyDialogBase.OnButtonClickListener() {
                            @Override
                            public void onBtnClick(View v) {
                                permissionRequest.grant(permissionRequest.getResources());
                                // Only the grant button stores the resources, so a denied request
                                // is asked again next time.
                                grantedPermissions.put(origin, granted + resources);
                                if (!TextUtils.isEmpty(toastText)) {
                                    ToastHelper.showToast(activity, ResUtils
                                            .formatString(R.string.web_permission_request_no_toast,
                                                    toastText));
                                }
                            }
                        }, false, false);
            }
        });
    }

    public void setConsoleEnabled(boolean enabled) {
        CommonPrefs.getInstance().putBoolean("web_show_console", enabled);
    }

    public boolean isConsoleEnabled() {
        return CommonPrefs.getInstance().getBoolean("web_show_console", false);
    }

    public void setWorkbenchConsoleEnabled(boolean enabled) {
        CommonPrefs.getInstance().putBoolean("web_show_console_workbench", enabled);
    }

    public boolean isWorkbenchConsoleEnabled() {
        return CommonPrefs.getInstance().getBoolean("web_show_console_workbench", false);
    }

    /**
     * The stored value drives shouldUseX5Core: 0 is automatic, 1 forces X5, and any other value
     * selects the system core.
     */
    public void setCoreSetting(int type) {
        CommonPrefs.getInstance().putInt("web_core_setting", type);
    }

    public int getCoreSetting() {
        return CommonPrefs.getInstance().getIntValue("web_core_setting", 0);
    }

    /**
     * For example, setting 2 returns false, and setting 1 returns true without checking whether X5
     * can load.
     */
    public boolean shouldUseX5Core() {
        int setting = getCoreSetting();
        if (setting == 0) {
            // 是否可以有auto时候决定
            return canAutoLoadX5();
        }
        // 1，强行加载 x5
        return setting == 1;
    }

    /**
     * When the config asks to choose by version and registerIdleCoreCheck has saved a reason, the
     * system core is chosen; otherwise QbSdk.canLoadX5 decides for the tracked context.
     */
    public boolean canAutoLoadX5() {
        if (ConfigPrefs.getInstance().getInt("webDefaultCoreByVersion") == 1 &&
                !TextUtils.isEmpty(CommonPrefs.getInstance().getStringValue("WEB_AUTO_SYS_REASON"))) {
            return false;
        }
        return QbSdk.canLoadX5(ActivityTracker.getContext());
    }

    /**
     * Shows the saved reason only while the version rule is active; otherwise the format is filled
     * with the resource describing the X5-if-available choice.
     */
    public String getAutoCoreDescription() {
        if (ConfigPrefs.getInstance().getInt("webDefaultCoreByVersion") == 1) {
            String reason = CommonPrefs.getInstance().getStringValue("WEB_AUTO_SYS_REASON");
            if (!TextUtils.isEmpty(reason)) {
                return ResUtils.formatString(R.string.web_core_auto_format, reason);
            }
        }
        return ResUtils.formatWithResIds(R.string.web_core_auto_format, new int[]{R.string.web_core_auto_if_x5});
    }

    public void setCoreDebugShown(boolean shown) {
        CommonPrefs.getInstance().putBoolean("web_show_core", shown);
    }

    public boolean isCoreDebugShown() {
        return CommonPrefs.getInstance().getBoolean("web_show_core", false);
    }

    /**
     * Does nothing once the X5 core reports itself initialized; otherwise it allows downloads over
     * mobile data, logs download and install progress, and starts environment setup.
     */
    public static void initX5Core(final Context context) {
        boolean inited = com.tencent.smtt.sdk.QbSdk.isTbsCoreInited();
        if (!inited) {
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    Logger.d(TAG, "onDownloadFinish: " + i);
                }

                @Override
                public void onInstallFinish(int i) {
                    Logger.d(TAG, "onInstallFinish: " + i);
                }

                @Override
                public void onDownloadProgress(int i) {
                    Logger.d(TAG, "onDownloadProgress: " + i);
                }
            });
            //x5内核初始化回调
            QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Logger.d(TAG, "onCoreInitFinished: ");
                }

                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    Logger.d(TAG, "onViewInitFinished: " + isX5Core);
                }
            };
            //x5内核初始化接口
            QbSdk.initX5Environment(context, callback);
        }

    }

    /**
     * The first hook adds the x5crashInfo entry from WebView.getCrashExtraMessage to the crash
     * report; the second returns a fixed byte payload. Both are synchronized on the callback, so
     * concurrent hooks run one at a time.
     */
    public static CrashReport.CrashHandleCallback createCrashCallback(final Context context) {
        return new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                WebLog.logDebug("onCrashHandleStart|crashType=" + crashType + "|errorType=" + errorType + "|errorMessage=" + errorMessage + "|errorStack=" + errorStack);
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                String x5CrashInfo = WebView.getCrashExtraMessage(context);
                map.put("x5crashInfo", x5CrashInfo);
                WebLog.logDebug("onCrashHandleStart|x5CrashInfo=" + x5CrashInfo);
                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    WebLog.logDebug("onCrashHandleStart2GetExtraDatas|crashType=" + crashType + "|errorType=" + errorType + "|errorMessage=" + errorMessage + "|errorStack=" + errorStack);
                    return "Extra data.".getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }

    // 默认 H5 页面宿主是否允许输入，1 则允许
    public static int defaultH5InputAccept() {
        return 1;
    }

    /**
     * Uses the calling thread's queue, so it needs a thread with a Looper; the check runs once
     * when that queue next goes idle, because queueIdle returns false on every path and is then
     * removed.
     */
    public void registerIdleCoreCheck() {
        // 晚点获取 ua，以区分 core
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                PackageManager pm = ActivityTracker.getContext().getPackageManager();
                if (pm != null) {
                    try {
                        // The installed WebView package's versionName is tried first; if it is new
                        // enough the reason is saved and the user agent check is skipped.
                        PackageInfo packageInfo = pm.getPackageInfo("com.google.android.webview", 0);
                        if (packageInfo != null) {
                            String version = packageInfo.versionName;
                            if (isGoodChromeVersion(version)) {
                                Logger.d(TAG, "queueIdle: save sys core by package");
                                CommonPrefs.getInstance().putString("WEB_AUTO_SYS_REASON",
                                        ResUtils.formatString(R.string.web_core_auto_sys_reason_package, version));

                                return false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Fallback: a throwaway WebView is built only to read its user agent and is then
                // destroyed.
                android.webkit.WebView webView = new android.webkit.WebView(ActivityTracker.getContext());
                Logger.d(TAG, "queueIdle: " + webView.getSettings().getUserAgentString());
                String ua = webView.getSettings().getUserAgentString();
                webView.destroy();
                // Captures the text between "Chrome/" and the next space; "Chrome/96.0.4664.45
                // Mobile" yields "96.0.4664.45", whose major version 96 passes.
                Pattern pattern = Pattern.compile("(Chrome/)(.*?)( )");
                Matcher matcher = pattern.matcher(ua);
                if (matcher.find()) {
                    String version = matcher.group(2);
                    // A version below the limit saves nothing, so an earlier saved reason is left
                    // in place.
                    if (isGoodChromeVersion(version)) {
                        Logger.d(TAG, "queueIdle: save sys core by ua");
                        CommonPrefs.getInstance().putString("WEB_AUTO_SYS_REASON",
                                ResUtils.formatString(R.string.web_core_auto_sys_reason_package, version));
                    }
                }
                return false;
            }
        });
    }

    /**
     * Compares only the part before the first dot with 80: "79.0.3945.136" gives false and "80.0"
     * gives true; a non-numeric major part throws inside the try and also yields false.
     */
    private boolean isGoodChromeVersion(String version) {
        Logger.d(TAG, "isGoodChromeVersion: " + version);
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        try {
            String[] strings = version.split("\\.");
            Logger.d(TAG, "isGoodChromeVersion: " + Arrays.toString(strings));
            if (strings.length > 0) {
                String major = strings[0];
                Logger.d(TAG, "isGoodChromeVersion: " + major);
                return Integer.parseInt(major) >= 80;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
