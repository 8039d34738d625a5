package com.galvonex.web.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.web.debug2.WebDebugConfig;
import com.galvonex.web.debug2.WebLog;
import com.galvonex.web.debug2.WebResponseFactory;
import com.galvonex.web.miniapp.MiniAppActivity;
import com.galvonex.web.miniapp.data.MiniAppCache;

import java.io.InputStream;
import java.net.URLConnection;

/**
 * The page events of a web view of type V, engine-free: a web link the app's scheme delegates take
 * (a portal link on the app's host opens that portal on the workbench) does not load; other web
 * links and mini app pages load in the view, links of the white-listed schemes (tel, sms, ...) go
 * to the app that handles them, other schemes are dropped; the page's start, finish and main-frame
 * errors are kept.
 */
public class WebClientPresenter<V> implements ClientPresenter {

    private final Activity activity;
    /** Whether the view is of the X5 engine. */
    private final boolean x5;
    private String startedUrl;
    private String finishedUrl;
    private int lastErrorCode;

    public WebClientPresenter(Activity activity, boolean x5) {
        this.activity = activity;
        this.x5 = x5;
    }

    @Override
    public String getFinishedUrl() {
        return finishedUrl;
    }

    /** The code of the last main-frame error, 0 when the last page loaded. */
    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public void onLoadResource(V view, String url) {
    }

    /** True when the link is not to load in the view. */
    public boolean shouldOverrideUrlLoading(V view, String url, String currentUrl) {
        String scheme = Uri.parse(url).getScheme();
        if (("http".equals(scheme) || "https".equals(scheme)) && activity instanceof FragmentActivity
                && DelegateHelper.INSTANCE.parseNormalScheme((FragmentActivity) activity, Uri.parse(url))) {
            return true;
        }
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme)
                || "miniapp".equals(scheme)) {
            return false;
        }
        if (WebDebugConfig.getInstance().isWhiteScheme(scheme)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                WebLog.logDebug("no app for " + url);
            }
        } else {
            WebLog.logDebug("scheme not allowed: " + url + " from " + currentUrl);
        }
        return true;
    }

    public void onPageStarted(V view, String url) {
        startedUrl = url;
        lastErrorCode = 0;
    }

    public void onPageFinished(V view, String url) {
        finishedUrl = url;
    }

    public void doUpdateVisitedHistory(V view, String url, boolean isReload) {
    }

    /**
     * A mini app's page (miniapp://<app>/<path>, through its routes) comes from the screen's
     * package; the engine loads every other resource itself (null).
     */
    public <R> R shouldInterceptRequest(boolean fromRequest, String url, WebResponseFactory<R> factory) {
        if (url.startsWith(HybridConfig.MINI_APP_BASE_URL) && activity instanceof MiniAppActivity) {
            MiniAppCache cache = ((MiniAppActivity) activity).getCache();
            String path = Uri.parse(cache.resolveRealUrl(url)).getPath();
            InputStream file = cache.openFile(path);
            if (file != null) {
                return factory.createResponse(URLConnection.guessContentTypeFromName(path), "utf-8", file);
            }
        }
        return null;
    }

    public void onReceivedError(String pageUrl, int errorCode, String failingUrl, boolean isForMainFrame, boolean fromRequest) {
        if (isForMainFrame) {
            lastErrorCode = errorCode;
            WebLog.logDebug("page error " + errorCode + " at " + failingUrl);
        }
    }

    public void onReceivedHttpError(Uri url, int statusCode) {
        WebLog.logDebug("http error " + statusCode + " at " + url);
        if (TextUtils.equals(String.valueOf(url), startedUrl)) {
            lastErrorCode = statusCode;
        }
    }

    public void onReceivedSslError(Context context, String url, int primaryError, SslErrorPrompt.Callback callback) {
        SslErrorPrompt.show(context, url, primaryError, callback);
    }
}
