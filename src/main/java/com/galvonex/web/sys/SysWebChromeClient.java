/*
 * Adapts Android's WebChromeClient to the app's WebChromePresenter. Each event is unpacked into
 * plain values, and the platform's JsResult, JsPromptResult and geolocation callbacks are wrapped
 * in presenter-side interfaces so the presenter can answer later. The dialog methods return the
 * presenter's boolean, which tells the WebView whether the event was handled. Permission requests
 * skip the presenter and go to WebDebugConfig together with the presenter's Activity.
 */
package com.galvonex.web.sys;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvonex.log.Logger;
import com.galvonex.web.chrome.ChromePresenter;
import com.galvonex.web.chrome.WebChromePresenter;
import com.galvonex.web.debug2.WebDebugConfig;

import java.util.Arrays;

public class SysWebChromeClient extends WebChromeClient implements ChromePresenter.Client {

    /**
     * Protected so subclasses such as FullscreenWebChromeClient send their events through this
     * same presenter. It is bound to the activity given at construction.
     */
    protected WebChromePresenter presenter;

    public SysWebChromeClient(Activity activity) {
        presenter = new WebChromePresenter(activity);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A true result tells the WebView the message was handled, so its own console logging is
        // skipped.
        return presenter.onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        presenter.onGeolocationPermissionsShowPrompt(origin, new WebChromePresenter.GeolocationCallback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                // Answers the WebView's prompt with the presenter's decision. retain asks the
                // WebView to remember that decision for the origin.
                callback.invoke(origin, allow, retain);
            }
        });
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // When the presenter returns true, it must later call exactly one of confirm or cancel;
        // until then the page's script stays blocked on the alert.
        final JsResult result_ = result;
        return presenter.onJsAlert(message, new WebChromePresenter.JsResultCallback() {
            @Override
            public void confirm() {
                result_.confirm();
            }

            @Override
            public void cancel() {
                result_.cancel();
            }
        });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        final JsResult result_ = result;
        return presenter.onJsConfirm(message, new WebChromePresenter.JsResultCallback() {
            @Override
            public void confirm() {
                result_.confirm();
            }

            @Override
            public void cancel() {
                result_.cancel();
            }
        });
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        final JsPromptResult result_ = result;
        // Two confirm forms exist: one returns the user's typed text to the page, the other
        // confirms without a value.
        return presenter.onJsPrompt(message, defaultValue, new WebChromePresenter.JsPromptCallback() {
            @Override
            public void confirm(String promptValue) {
                result_.confirm(promptValue);
            }

            @Override
            public void confirm() {
                result_.confirm();
            }

            @Override
            public void cancel() {
                result_.cancel();
            }
        });
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // view.getUrl() supplies the page being loaded, so the presenter receives the URL with
        // each progress value from 0 to 100.
        presenter.onProgressChanged(view.getUrl(), newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        presenter.onReceivedTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Only the accept types, mode and capture flag are passed on from FileChooserParams. After
        // returning true, the presenter is expected to call filePathCallback once, with null if
        // nothing was chosen.
        return presenter.onShowFileChooser(filePathCallback, fileChooserParams.getAcceptTypes(), fileChooserParams.getMode(), fileChooserParams.isCaptureEnabled());
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        Logger.d("onPermissionRequest", "onPermissionRequest: " + Arrays.toString(request.getResources()));

        // The request must be granted or denied by WebDebugConfig; the presenter only supplies the
        // activity.
        WebDebugConfig.getInstance().handlePermissionRequest(presenter.getActivity(), request);
    }

    @Override
    public ChromePresenter getPresenter() {
        return presenter;
    }

}
