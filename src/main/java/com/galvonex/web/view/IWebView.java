package com.galvonex.web.view;

import android.webkit.ValueCallback;

/**
 * A web view of any engine, as the web screens use it.
 */
public interface IWebView {
    void evaluateScript(String script, ValueCallback<String> callback);

    void resetScroll();

    void setWebViewScrollChangedListener(WebViewScrollChangedListener li);

    int getWebWidth();

    int getWebHeight();

    WebHitTestResult getWebHitTestResult();
}
