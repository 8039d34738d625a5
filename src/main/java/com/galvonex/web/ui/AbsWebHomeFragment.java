package com.galvonex.web.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.web.sys.SysWebViewClient;
import com.galvonex.web.view.SampleWebView;
import com.galvonex.web.view.WebControl;
import com.melvenix.android.ui.HomeTab;

/**
 * A home tab whose content is a light app's web page; the home screen hands it the back press.
 */
public abstract class AbsWebHomeFragment extends Fragment implements HomeTab {
    protected Activity mActivity;
    private WebControl webControl;
    private ThirdAppLoader thirdAppLoader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    /** Sets up the web view that shows the light app appId; its links go through the app's web client. */
    protected void initWebView(SampleWebView webView, String appId) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SysWebViewClient(mActivity));
        webControl = new WebControl(webView);
        thirdAppLoader = new ThirdAppLoader(webControl);
    }

    public WebControl getWebControl() {
        return webControl;
    }

    protected ThirdAppLoader getThirdAppLoader() {
        return thirdAppLoader;
    }

    /** The avatar names the current user. */
    protected void bindAvatarView(ImageView avatarView) {
        avatarView.setContentDescription(Me.get().name);
    }

    @Override
    public void onTabEntered(Activity activity) {
    }

    @Override
    public void onTabReselected(Activity activity) {
    }

    /**
     * Goes back a page in the web view when it can; true when the back press was used.
     */
    @Override
    public boolean onBackPressed() {
        if (webControl != null && webControl.getWebView().canGoBack()) {
            webControl.getWebView().goBack();
            return true;
        }
        return false;
    }

    protected boolean isWorkBench() {
        return false;
    }

    /**
     * Opens a third party's app (its page) in the tab's web view.
     */
    public static class ThirdAppLoader {
        private final WebControl webControl;

        ThirdAppLoader(WebControl webControl) {
            this.webControl = webControl;
        }

        public void loadThirdApp(String appId, String url) {
            webControl.getWebView().loadUrl(url);
        }
    }
}
