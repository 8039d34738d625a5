package com.galvonex.web.miniapp.launcher;

import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridMessage;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request.HybridRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request.HybridResponse;
import com.galvonex.web.miniapp.data.MiniAppCache;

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
     * Each call builds a fresh MiniAppCache for this appId and pid, so no state carries over
     * between launches. The application context is used, so no Activity is needed.
     */
    public void openMiniApp(String appId, String pid) {
        MiniAppCache cache = new MiniAppCache();
        cache.initialize(appId, null, pid);
        new HybridRequest(cache).execute(MelvenixApplication.getContext(), appId, new HybridCallback() {
            @Override
            public void onFail(int code, String message, HybridResponse response) {

            }

            @Override
            public void onSuccess(HybridResponse response) {

            }

            @Override
            public void onMessage(String message, HybridMessage response) {

            }
        });
    }
}
