package com.galvonex.web.miniapp.launcher;

import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridMessage;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request.HybridRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request.HybridResponse;
import com.galvonex.web.debug2.WebLog;
import com.galvonex.web.miniapp.MiniAppParams;
import com.galvonex.web.miniapp.data.MiniAppCache;
import com.galvonex.web.miniapp.data.MiniAppRemoteData;
import com.galvonex.web.miniapp.source.MiniAppRepository;
import com.galvonex.web.miniapp.source.MiniAppSource;

/**
 * 微应用启动器(提供启动微应用功能入口)
 */

public class MiniAppLauncher {

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile MiniAppLauncher instance;

    private MiniAppLauncher() {

    }

    /**
     * The lock is taken only while the instance is still null; later calls return without
     * synchronizing.
     */
    public static MiniAppLauncher getInstance() {
        if (instance == null) {
            synchronized (MiniAppLauncher.class) {
                if (instance == null) {
                    instance = new MiniAppLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a fresh MiniAppCache for this appId and page address, so no state carries
     * over between launches. The package is fetched through MiniAppRepository (checked, downloaded
     * when newer) and, once on the device, the mini app screen opens at its page, as a new task of
     * the application context, so no Activity is needed. A failure opens nothing.
     */
    public void openMiniApp(String appId, String url) {
        MiniAppCache cache = new MiniAppCache();
        cache.initialize(appId, null, url);
        cache.prepareSourceFile();
        MiniAppRepository.getInstance().loadRemote(cache, new MiniAppSource.Callback() {
            @Override
            public void onDataReady(MiniAppRemoteData remoteData) {
                cache.setPid(remoteData.getPid());
                open(cache);
            }

            @Override
            public void onUpToDate() {
                open(cache);
            }

            @Override
            public void onError(String msg) {
                WebLog.logDebug(msg);
            }
        });
    }

    private void open(MiniAppCache cache) {
        new HybridRequest(cache).execute(MelvenixApplication.getContext(), cache.getAppId(), new HybridCallback() {
            @Override
            public void onFail(int code, String message, HybridResponse response) {
                WebLog.logDebug(message);
            }

            @Override
            public void onSuccess(HybridResponse response) {
                com.galvonex.web.miniapp.launcher2.MiniAppLauncher.startMiniApp(MelvenixApplication.getContext(),
                        new MiniAppParams.Builder().setAppId(response.appId).setUrl(response.url), true);
            }

            @Override
            public void onMessage(String message, HybridMessage response) {

            }
        });
    }
}
