package com.galvonex.web.chrome;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.galvonex.web.debug2.WebDebugConfig;
import com.galvonex.web.debug2.WebLog;

/**
 * The chrome events of a page, engine-free: the console goes to the web log, the page's alert,
 * confirm, prompt and location request show as dialogs, its title and progress are kept, a full-screen view covers
 * the screen until the page hides it.
 */
public class WebChromePresenter implements ChromePresenter {

    private final Activity activity;
    private String title;
    private int progress;
    private View customView;
    private CustomViewHiddenCallback customViewCallback;

    public WebChromePresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    /** Logged only while the web console is switched on; true means handled. */
    public boolean onConsoleMessage(String message, int lineNumber, String sourceId) {
        if (!WebDebugConfig.getInstance().isConsoleEnabled()) {
            return false;
        }
        WebLog.logDebug("console: " + message + " (" + sourceId + ":" + lineNumber + ")");
        return true;
    }

    /** Asks the user whether the page may use the location; the answer is not kept. */
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(origin + " wants to use your location.")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                .setOnCancelListener(d -> callback.invoke(origin, false, false))
                .show();
    }

    public boolean onJsAlert(String message, final JsResultCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.confirm())
                .setOnCancelListener(d -> callback.cancel())
                .show();
        return true;
    }

    public boolean onJsConfirm(String message, final JsResultCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.confirm())
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.cancel())
                .setOnCancelListener(d -> callback.cancel())
                .show();
        return true;
    }

    public boolean onJsPrompt(String message, String defaultValue, final JsPromptCallback callback) {
        final EditText input = new EditText(activity);
        input.setText(defaultValue);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.confirm(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.cancel())
                .setOnCancelListener(d -> callback.cancel())
                .show();
        return true;
    }

    public void onProgressChanged(String url, int newProgress) {
        progress = newProgress;
    }

    public void onReceivedTitle(String title) {
        this.title = title;
    }

    /** No file chooser of its own: false lets the engine cancel the request. */
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String[] acceptTypes, int mode, boolean captureEnabled) {
        return false;
    }

    /** Covers the screen with the page's view; true when it is shown. */
    public boolean onShowCustomView(View view, CustomViewHiddenCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return true;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        return true;
    }

    /** Removes the full-screen view; false when none is shown. */
    public boolean onHideCustomView() {
        if (customView == null) {
            return false;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
        return true;
    }

    public interface CustomViewHiddenCallback {
        void onCustomViewHidden();
    }

    public interface GeolocationCallback {
        void invoke(String origin, boolean allow, boolean retain);
    }

    public interface JsResultCallback {
        void confirm();

        void cancel();
    }

    public interface JsPromptCallback {
        void confirm(String promptValue);

        void confirm();

        void cancel();
    }
}
