/*
 * Passes page loads and the current-URL query straight to the wrapped SysWebView.
 */
package com.galvonex.web.sys;

import com.galvonex.web.view.WebViewController;

/**
 * WebViewController over the system WebView.
 */
public class SysWebViewController implements WebViewController {
    /**
     * Given at construction and never replaced.
     */
    private final SysWebView webView;

    public SysWebViewController(SysWebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }
}
