/*
 * Shows a mini app in a system web view and serves as its JS bridge. onCreate needs the appid and
 * webviewUrl extras, sets up a MiniAppCache, and asks MiniAppRepository for the preset package in
 * assets when one exists, else for the server's check, with this screen as callback. The callbacks
 * prepare the cache's files and call openPage, whose HybridRequest yields the URL to load. Page
 * calls arrive on Bridge, move to the UI thread and are dispatched by call, which answers through
 * window.miniAppCallback.
 */
package com.galvonex.web.miniapp;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.HybridMessage;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request.HybridRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.request.HybridResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiRequest;
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.RequestHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.AbortTaskOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.ChooseImageOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp.MiniAppOperation;
import com.galvonex.web.debug2.WebLog;
import com.galvonex.web.miniapp.data.MiniAppCache;
import com.galvonex.web.miniapp.data.MiniAppRemoteData;
import com.galvonex.web.miniapp.source.MiniAppRepository;
import com.galvonex.web.miniapp.source.MiniAppSource;
import com.galvonex.web.miniapp.widget.MiniAppBottomDialog;
import com.galvonex.web.miniapp.widget.MiniAppWidgetListener;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.sys.SysWebViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The mini app screen (route cloudhub://mini/app): finds the app's package through
 * MiniAppRepository (the preset package in assets/miniapp first, else the server's check) and
 * opens its page in a SysWebView; its menu is the MiniAppBottomDialog. The page calls the app's JS
 * APIs through window.miniAppBridge.call(name, paramsJson, callbackId) and gets each answer at
 * window.miniAppCallback(callbackId, answer).
 */
public class MiniAppActivity extends FragmentActivity implements MiniAppSource.Callback, MiniAppWidgetListener {

    private SysWebView webView;
    private SysWebViewDelegate webViewDelegate;
    /**
     * Null until onCreate has both extras; WebClientPresenter's shouldInterceptRequest reads it
     * through getCache to serve miniapp pages from the package.
     */
    private MiniAppCache cache;
    private String appId;
    /** The operation waiting for a screen's result. */
    private RequestHandler pendingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new SysWebView(this);
        setContentView(webView);
        webViewDelegate = new SysWebViewDelegate(this, webView, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), "miniAppBridge");

        // With no extras an empty bundle is used, so both reads give null and the check below
        // closes the screen.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        appId = extras.getString("appid");
        String url = extras.getString("webviewUrl");
        if (appId == null || url == null) {
            finish();
            return;
        }
        cache = new MiniAppCache();
        cache.initialize(appId, extras.getString("pid"), url);
        // A preset package loads locally; without one the server is asked, e.g. appid "abc" with
        // asset "abc_x" takes the local path.
        String presetName = findPresetName(appId);
        if (presetName != null) {
            cache.prepareAssetsFile(presetName);
            MiniAppRepository.getInstance().loadLocal(cache, this);
        } else {
            cache.prepareSourceFile();
            MiniAppRepository.getInstance().loadRemote(cache, this);
        }
    }

    /** The preset package of the app in assets/miniapp, named appId_md5; null when there is none. */
    private String findPresetName(String appId) {
        try {
            String[] names = getAssets().list("miniapp");
            if (names != null) {
                for (String name : names) {
                    // The underscore keeps appId "ab" from matching "abc_x"; the first matching
                    // name in the listing wins.
                    if (name.startsWith(appId + "_")) {
                        return name;
                    }
                }
            }
        } catch (IOException e) {
            WebLog.logDebug("miniapp [" + appId + "] no preset packages: " + e.getMessage());
        }
        return null;
    }

    public MiniAppCache getCache() {
        return cache;
    }

    public SysWebView getWebView() {
        return webView;
    }

    @Override
    public void onDataReady(MiniAppRemoteData remoteData) {
        // With no remote data the cache falls back to its preset package; otherwise the server's
        // pid replaces the intent's before the source file is prepared.
        if (remoteData == null) {
            cache.prepareAssetsFile(cache.getPresetName());
        } else {
            cache.setPid(remoteData.getPid());
            cache.prepareSourceFile();
        }
        openPage();
    }

    @Override
    public void onUpToDate() {
        // Already up to date, so only an unprepared cache needs its source file before the page
        // opens.
        if (!cache.isAvailable()) {
            cache.prepareSourceFile();
        }
        openPage();
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // The screen closes only when the cache has no usable package; otherwise it stays open
        // after the toast.
        if (!cache.isAvailable()) {
            finish();
        }
    }

    private void openPage() {
        // A failure goes through onError, so it closes the screen only without a usable package;
        // success loads the URL the request resolved.
        new HybridRequest(cache).execute(this, appId, new HybridCallback() {
            @Override
            public void onFail(int code, String message, HybridResponse response) {
                onError(message);
            }

            @Override
            public void onSuccess(HybridResponse response) {
                webViewDelegate.loadUrl(response.url);
            }

            @Override
            public void onMessage(String message, HybridMessage response) {
            }
        });
    }

    /** Shows the mini app's menu: the page's own items (bottomSheet JSON) and the common options. */
    public void showMenu(org.json.JSONObject bottomSheet) {
        String name = cache.getAppConfig() == null ? appId : cache.getAppConfig().appId;
        MiniAppBottomDialog.Companion.newInstance(new MiniAppBottomDialog.Params(name, cache.getLogoBitmap(), bottomSheet, false), this)
                .show(getSupportFragmentManager(), MiniAppBottomDialog.Companion.getTAG());
    }

    @Override
    public void onResult(String action, String msg) {
        // Only "reload" is handled here; any other action passes its message to the page and the
        // action itself is dropped.
        if ("reload".equals(action)) {
            webView.reload();
        } else {
            onAction(msg);
        }
    }

    /** Tells the page which of its items or options was chosen. */
    @Override
    public void onAction(String msg) {
        // quote makes msg a JS string literal, so quotes or backslashes in it cannot break the
        // script.
        webView.evaluateScript("window.dispatchEvent(new CustomEvent('miniAppMenu', {detail: " + org.json.JSONObject.quote(msg) + "}));", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A handler that returns false is done and is cleared; one that returns true keeps getting
        // results.
        if (pendingHandler != null && !pendingHandler.onActivityResult(requestCode, resultCode, data)) {
            pendingHandler = null;
        }
    }

    /** Runs a page's call of a JS API and answers its callback. */
    void call(String name, JSONObject params, final String callbackId) {
        // showMenu opens the dialog and answers no callback.
        if ("showMenu".equals(name)) {
            showMenu(params);
            return;
        }
        MiniAppOperation operation;
        if ("chooseImage".equals(name)) {
            operation = new ChooseImageOperation(this, appId);
        } else if ("task".equals(name)) {
            operation = new AbortTaskOperation(this, appId);
        } else {
            // Any name other than chooseImage and task gets an immediate failure answer naming the
            // API.
            webView.evaluateScript("window.miniAppCallback(" + JSONObject.quote(callbackId)
                    + ", {\"success\":false,\"error\":" + JSONObject.quote("no api " + name) + "});", null);
            return;
        }
        if (operation instanceof RequestHandler) {
            // Each new handler operation replaces the pending one, so only the latest receives
            // activity results.
            pendingHandler = (RequestHandler) operation;
        }
        // The answer may arrive off the UI thread, hence runOnUiThread; it is written into the
        // script unquoted, so it is read as a JS value.
        operation.execute(new ApiRequest(name, params), new ApiResponse(answer -> runOnUiThread(() ->
                webView.evaluateScript("window.miniAppCallback(" + JSONObject.quote(callbackId) + ", " + answer + ");", null))));
    }

    private class Bridge {
        @JavascriptInterface
        public void call(String name, String params, String callbackId) {
            // JavascriptInterface methods run on a WebView background thread, so the work moves to
            // the UI thread; params that are not a JSON object get a "bad params" failure, and
            // null params reach call as null.
            runOnUiThread(() -> {
                try {
                    MiniAppActivity.this.call(name, params == null ? null : new JSONObject(params), callbackId);
                } catch (JSONException e) {
                    webView.evaluateScript("window.miniAppCallback(" + JSONObject.quote(callbackId)
                            + ", {\"success\":false,\"error\":\"bad params\"});", null);
                }
            });
        }
    }
}
