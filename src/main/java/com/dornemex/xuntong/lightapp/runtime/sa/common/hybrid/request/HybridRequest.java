package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request;

import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.galvonex.web.miniapp.data.MiniAppCache;

/**
 * Prepares a mini app from its package cache and answers with the url to open, or fails when no
 * package is on the device.
 */
public class HybridRequest {

    public static final int CODE_NO_PACKAGE = 1;

    private final MiniAppCache cache;

    public HybridRequest(MiniAppCache cache) {
        this.cache = cache;
    }

    public void execute(Context context, String appId, HybridCallback callback) {
        cache.prepareSourceFile();
        if (!cache.isAvailable()) {
            callback.onFail(CODE_NO_PACKAGE, "no package of mini app " + appId,
                    new HybridResponse(appId, null));
            return;
        }
        callback.onSuccess(new HybridResponse(appId, cache.resolveRealUrl()));
    }
}
