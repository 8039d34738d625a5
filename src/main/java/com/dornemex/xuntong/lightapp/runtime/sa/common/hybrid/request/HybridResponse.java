package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request;

/**
 * The answer of a hybrid request: the mini app and the url it opens at.
 */
public class HybridResponse {

    public final String appId;
    public final String url;

    public HybridResponse(String appId, String url) {
        this.appId = appId;
        this.url = url;
    }
}
