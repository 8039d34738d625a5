package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.model;

/**
 * A light app that can be opened: its id and the address of its entry page.
 */
public class HybridAppInfo {
    private final String appId;
    private final String entryUrl;

    public HybridAppInfo(String appId, String entryUrl) {
        this.appId = appId;
        this.entryUrl = entryUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getEntryUrl() {
        return entryUrl;
    }
}
