package com.galvonex.portal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.galvonex.portal.js.PortalBean;
import com.galvonex.portal.vm.PortalViewModel;
import com.galvonex.ui.view.WorkBenchTextContainerFrameLayout;
import com.galvonex.web.view.JsBridge;
import com.galvonex.web.view.SampleWebView;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.client.R;

import java.util.Map;

/**
 * The workbench's portal: which portal the page shows, whether the native header shows over it,
 * and a third party's portal, which opens its own app in the page.
 */
public class PortalUIHelper {
    private final Activity activity;
    private final JsBridge jsBridge;
    private final Callback callback;

    public PortalUIHelper(Activity activity, View contentView, JsBridge jsBridge,
                          WorkBenchTextContainerFrameLayout scrollContainer, ImageView titleBgView,
                          Callback callback, PortalViewModel viewModel, SampleWebView webView) {
        this.activity = activity;
        this.jsBridge = jsBridge;
        this.callback = callback;
    }

    /** Without the native header there is nothing over the page to move as it scrolls. */
    public boolean interceptScroll(int scrollY) {
        return !isShowHeader();
    }

    /** Pulling to refresh is blocked while a third party's portal is shown. */
    public boolean isPullRefreshBlocked() {
        return !isShowHeader();
    }

    /** The native header shows over the default portal and normal portals. */
    public boolean isShowHeader() {
        PortalBean portal = PortalManager.INSTANCE.getCurrentPortal();
        return portal == null || PortalBean.TYPE_NORMAL.equals(portal.type);
    }

    /** The page's address for the current portal; empty for the default one. */
    public String getPortalUrl() {
        PortalBean portal = PortalManager.INSTANCE.getCurrentPortal();
        return portal == null ? "" : UrlUtils.getFullUrl("/cloudportal/portal?portalId=" + portal.id);
    }

    public int getHeaderHeight() {
        return activity.getResources().getInteger(R.integer.workbench_int_native_height);
    }

    /**
     * Makes the portal the current one and sends it to the page. Always handled here.
     */
    public boolean openPortal(String portalId, Map<String, String> params) {
        PortalBean portal = PortalBean.createNormalBean(portalId);
        portal.portalLinkParams = params;
        PortalManager.INSTANCE.setCurrentPortal(portal);
        jsBridge.onEvent("openPortal", portal);
        return true;
    }

    public interface Callback {
        void onScroll(int curY);

        int getTitleHeight();

        void onRetry(PortalBean portalBean);

        void onOpenThirdApp(PortalBean portalBean);
    }
}
