/*
 * A chrome client that first offers full-screen custom views, such as HTML5 video, to the
 * presenter. It falls back to the platform's default handling only when the presenter returns
 * false.
 */
package com.galvonex.web.sys;

import android.app.Activity;
import android.view.View;

import com.galvonex.web.chrome.WebChromePresenter;

public class FullscreenWebChromeClient extends SysWebChromeClient {

    public FullscreenWebChromeClient(Activity activity) {
        super(activity);
    }

    @Override
    public void onShowCustomView(View view, final CustomViewCallback callback) {
        // The platform callback is wrapped so the presenter, which knows only its own
        // CustomViewHiddenCallback type, can tell the WebView when the view closes.
        if (presenter.onShowCustomView(view, new FullscreenCallback(callback))) {
            return;
        }
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (presenter.onHideCustomView()) {
            return;
        }
        super.onHideCustomView();
    }

    /**
     * Static, so it keeps no reference to the client and only forwards the hide signal.
     */
    private static class FullscreenCallback implements WebChromePresenter.CustomViewHiddenCallback {
        private CustomViewCallback callback;

        public FullscreenCallback(CustomViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCustomViewHidden() {
            callback.onCustomViewHidden();
        }
    }
}
