package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model.HybridAppInfo;
import com.galvonex.log.Logger;

/**
 * Loads a light app's page into its target once HybridAppManager has found the app: the entry
 * address followed by the home page (for example "#/intro").
 */
public class HybridLoader {
    private final LoadTarget loadTarget;
    private final String homePage;

    public HybridLoader(LoadTarget loadTarget, String homePage) {
        this.loadTarget = loadTarget;
        this.homePage = homePage == null ? "" : homePage;
    }

    public void loadUrl(String url) {
        loadTarget.loadUrl(url);
    }

    public void onLoadSuccess(HybridAppInfo pageContext) {
        loadUrl(pageContext.getEntryUrl() + homePage);
    }

    public void onLoadFailed(int code, String msg, HybridAppInfo pageContext) {
        Logger.w("HybridLoader", "load failed: " + code + " " + msg);
    }

    public interface LoadTarget {
        void loadUrl(String url);
    }
}
