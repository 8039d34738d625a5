/*
 * Adapts WebViewClient callbacks to a WebClientPresenter: navigation, page lifecycle, resource
 * interception, HTTP, network and SSL errors. For URL overriding and interception, the platform
 * default runs only when the presenter declines. The presenter builds intercepted responses
 * through a WebResponseFactory, so it can create WebResourceResponse objects without knowing the
 * WebView type. Both the URL-only and the request-based overloads are handled, and API checks
 * decide which data reaches the presenter.
 */
package com.galvonex.web.sys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvonex.web.client.ClientPresenter;
import com.galvonex.web.client.IWebViewClient;
import com.galvonex.web.client.SslErrorPrompt;
import com.galvonex.web.client.WebClientPresenter;
import com.galvonex.web.debug2.WebResponseFactory;

import java.io.InputStream;
import java.util.Map;

public class SysWebViewClient extends WebViewClient implements IWebViewClient {

    private WebClientPresenter<WebView> presenter;

    public SysWebViewClient(Activity activity) {
        presenter = new WebClientPresenter<>(activity, false);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        presenter.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true from the presenter stops the WebView from loading the URL. Otherwise the default
        // for this overload returns false and the WebView loads it.
        if (presenter.shouldOverrideUrlLoading(view, url, view.getUrl())) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The presenter hears of a page start before the default handling, but of a page finish
        // only after it.
        presenter.onPageStarted(view, url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        presenter.onPageFinished(view, url);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        presenter.doUpdateVisitedHistory(view, url, isReload);
    }

    /**
     * One factory serves every interception. It wraps the presenter's content type, charset and
     * stream in a WebResourceResponse, and it can set headers, which that class supports from API
     * 21.
     */
    private WebResponseFactory<WebResourceResponse> resourceInterceptor = new WebResponseFactory<WebResourceResponse>() {

        @Override
        public WebResourceResponse createResponse(String contentType, String charset, InputStream inputStream) {
            return new WebResourceResponse(contentType, charset, inputStream);
        }

        @Override
        public void setResponseHeaders(WebResourceResponse response, Map<String, String> header) {
            response.setResponseHeaders(header);
        }
    };

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // false marks the URL-only overload. A non-null presenter response is served instead of
        // loading from the network.
        WebResourceResponse response = presenter.shouldInterceptRequest(false, url, resourceInterceptor);
        if (response != null) return response;
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= 21) {
            WebResourceResponse response = presenter.shouldInterceptRequest(true, request.getUrl().toString(), resourceInterceptor);
            if (response != null) return response;
        }

        // If the presenter returned null, the platform default for this overload calls the
        // URL-only overload above, so the presenter is asked a second time, with false, for the
        // same URL.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The deprecated overload reports main-frame failures, so true is passed as the main-frame
        // flag.
        presenter.onReceivedError(view.getUrl(), errorCode, failingUrl, true, false);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The platform default of this overload calls the deprecated overload for main-frame
        // requests, so from API 23 one main-frame failure reaches the presenter twice, once
        // through each path.
        super.onReceivedError(view, request, error);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request URL is passed as the failing URL, and the last
            // argument, true, marks this newer callback path.
            presenter.onReceivedError(view.getUrl(), error.getErrorCode(), request.getUrl().toString(), request.isForMainFrame(), true);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the request URL and the HTTP status code reach the presenter.
            presenter.onReceivedHttpError(request.getUrl(), errorResponse.getStatusCode());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // super is not called, because its default cancels the load at once. The presenter's
        // SslErrorPrompt callback must later call proceed or cancel on the handler.
        presenter.onReceivedSslError(view.getContext(), view.getUrl(), error.getPrimaryError(), new SslErrorPrompt.Callback() {
            @Override
            public void proceed() {
                handler.proceed();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        });
    }

    @Override
    public ClientPresenter getWebViewPresenter() {
        return presenter;
    }

}
