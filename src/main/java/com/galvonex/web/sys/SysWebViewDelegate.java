/*
 * Supplies the platform WebView parts that AbsWebViewDelegate needs: the view client, the chrome
 * client and the controller, with both clients attached to the SysWebView. The abstract hooks cast
 * their generic arguments to the Sys types, so the delegate must only be given a SysWebView and
 * clients built by its own factory methods. Subclasses can override the protected new*, attach and
 * create methods to swap in their own clients or controller.
 */
package com.galvonex.web.sys;

import android.app.Activity;

import com.galvonex.web.chrome.ChromePresenter;
import com.galvonex.web.client.ClientPresenter;
import com.galvonex.web.ui.FullscreenSupport;
import com.galvonex.web.view.AbsWebViewDelegate;
import com.galvonex.web.view.IWebView;
import com.galvonex.web.view.WebViewController;

public class SysWebViewDelegate extends AbsWebViewDelegate {

    public SysWebViewDelegate(Activity activity, SysWebView sysWebView, boolean useParent) {
        super(activity, sysWebView, useParent);
    }

    @Override
    protected WebViewController createWebViewController(IWebView webView) {
        return createSysController((SysWebView) webView);
    }

    @Override
    protected void bindClients(IWebView webView, ClientPresenter.Client viewClient, ChromePresenter.Client chromeClient) {
        // Throws ClassCastException if the clients were not built by this delegate's factory
        // methods.
        attachClients((SysWebView) webView, (SysWebViewClient) viewClient, (SysWebChromeClient) chromeClient);
    }

    @Override
    protected ChromePresenter.Client createChromeClient() {
        return newChromeClient();
    }

    @Override
    protected ClientPresenter.Client createViewClient() {
        return newViewClient();
    }

    protected void attachClients(SysWebView webView, SysWebViewClient viewClient, SysWebChromeClient chromeClient) {
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
    }

    protected SysWebViewClient newViewClient() {
        return new SysWebViewClient(mActivity);
    }

    protected SysWebChromeClient newChromeClient() {
        // The full-screen client is used only when the activity implements FullscreenSupport and
        // reports full screen as enabled; any other activity gets the plain client.
        if (mActivity instanceof FullscreenSupport && ((FullscreenSupport) mActivity).isFullscreenEnabled()) {
            return new FullscreenWebChromeClient(mActivity);
        }
        return new SysWebChromeClient(mActivity);
    }

    protected WebViewController createSysController(SysWebView webView) {
        return new SysWebViewController(webView);
    }
}
