/*
 * A platform WebView that implements the app's IWebView. Each interface method maps onto a WebView
 * call: script evaluation, scroll reset, view size and hit testing. Hit-test results are converted
 * into WebHitTestResult, and scroll changes go to one optional listener.
 */
package com.galvonex.web.sys;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.galvonex.web.view.IWebView;
import com.galvonex.web.view.WebHitTestResult;
import com.galvonex.web.view.WebViewScrollChangedListener;

public class SysWebView extends WebView implements IWebView {

    public SysWebView(Context context) {
        super(context);
    }

    public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SysWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void evaluateScript(String script, final ValueCallback<String> callback) {
        // From API 19, evaluateJavascript runs the script and hands its result to callback. Below
        // that, the script is loaded as a URL, so it must be a javascript: URL, and callback is
        // never called.
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(script, callback);
        } else {
            loadUrl(script);
        }
    }

    @Override
    public void resetScroll() {
        // Scrolls back to the top-left origin, position (0, 0).
        scrollTo(0, 0);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns forwarding off.
     */
    private WebViewScrollChangedListener scrollListener;

    @Override
    public void setWebViewScrollChangedListener(WebViewScrollChangedListener li) {
        this.scrollListener = li;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // In the listener's order: the new vertical and horizontal positions, the old ones,
            // then the page's scroll range.
            scrollListener.onScrollChanged(t, l, oldt, oldl, computeVerticalScrollRange());
        }
    }

    @Override
    public int getWebWidth() {
        return getWidth();
    }

    @Override
    public int getWebHeight() {
        return getHeight();
    }

    @Override
    public WebHitTestResult getWebHitTestResult() {
        final HitTestResult hitTestResult = getHitTestResult();
        // A null platform result maps to WebHitTestResult.empty() instead of null.
        if (hitTestResult != null) {
            return WebHitTestResult.create(hitTestResult.getType(), hitTestResult.getExtra());
        }
        return WebHitTestResult.empty();
    }

}
