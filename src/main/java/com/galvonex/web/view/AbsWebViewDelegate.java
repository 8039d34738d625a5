package com.galvonex.web.view;

import android.app.Activity;

import com.galvonex.web.chrome.ChromePresenter;
import com.galvonex.web.client.ClientPresenter;

/**
 * Sets up a web view of one engine: the subclass makes its controller and its two clients, and
 * binds the clients to the view; this class does it in that order when it is created.
 */
public abstract class AbsWebViewDelegate {

    protected final Activity mActivity;
    protected final IWebView mWebView;
    /** Whether the view is laid out in its parent's place (kept for the screen that asks). */
    protected final boolean mUseParent;
    private final WebViewController controller;
    private final ClientPresenter.Client viewClient;
    private final ChromePresenter.Client chromeClient;

    public AbsWebViewDelegate(Activity activity, IWebView webView, boolean useParent) {
        mActivity = activity;
        mWebView = webView;
        mUseParent = useParent;
        controller = createWebViewController(webView);
        viewClient = createViewClient();
        chromeClient = createChromeClient();
        bindClients(webView, viewClient, chromeClient);
    }

    protected abstract WebViewController createWebViewController(IWebView webView);

    protected abstract void bindClients(IWebView webView, ClientPresenter.Client viewClient, ChromePresenter.Client chromeClient);

    protected abstract ChromePresenter.Client createChromeClient();

    protected abstract ClientPresenter.Client createViewClient();

    public WebViewController getController() {
        return controller;
    }

    public ClientPresenter.Client getViewClient() {
        return viewClient;
    }

    public ChromePresenter.Client getChromeClient() {
        return chromeClient;
    }

    public void loadUrl(String url) {
        controller.loadUrl(url);
    }
}
