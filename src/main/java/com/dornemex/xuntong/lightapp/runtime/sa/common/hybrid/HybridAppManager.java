package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppInfo;
import com.melvenix.android.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds light apps by id (their entry page is served at /hybrid/{appId}/index.html) and hands them
 * to a loader. A found app is kept; forceUpdate looks it up again.
 */
public final class HybridAppManager {

    private static final HybridAppManager INSTANCE = new HybridAppManager();

    private final Map<String, HybridAppInfo> apps = new HashMap<>();

    private HybridAppManager() {
    }

    public static HybridAppManager getInstance() {
        return INSTANCE;
    }

    public void loadApp(String appId, HybridLoader loader) {
        loadApp(appId, loader, false);
    }

    public synchronized void loadApp(String appId, HybridLoader loader, boolean forceUpdate) {
        HybridAppInfo info = apps.get(appId);
        if (info == null || forceUpdate) {
            info = new HybridAppInfo(appId, UrlUtils.getFullUrl("/hybrid/" + appId + "/index.html"));
            apps.put(appId, info);
        }
        if (loader != null) {
            loader.onLoadSuccess(info);
        }
    }
}
