/*
 * Pairs one SampleWebView with the JsBridge built on it; the constructor makes the bridge, which
 * also adds the page's jsBridge interface to the view, so each control holds exactly one bridge
 * for its view.
 */
package com.galvonex.web.view;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridLoader;

/**
 * A web view with its bridge.
 */
public class WebControl {
    private final SampleWebView webView;
    private final JsBridge jsBridge;

    public WebControl(SampleWebView webView) {
        this.webView = webView;
        this.jsBridge = new JsBridge(webView);
    }

    public SampleWebView getWebView() {
        return webView;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    /** Loads into this control's web view. */
    public HybridLoader.LoadTarget getLoadTarget() {
        // Each load through this target calls loadUrl on the held web view.
        return webView::loadUrl;
    }

    public void setWebViewScrollChangedListener(WebViewScrollChangedListener listener) {
        webView.setScrollChangedListener(listener);
    }
}
