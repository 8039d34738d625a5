package com.galvonex.portal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.delegate.DelegateHelper;
import com.galvonex.meeting.common.request.BaseRequestCallback;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.portal.adapter.CollapsePortalAdapter;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.portal.request.PortalListRequest;
import com.galvonex.portal.vm.PortalViewModel;
import com.galvonex.ui.view.WorkBenchTextContainerFrameLayout;
import com.galvonex.web.view.JsBridge;
import com.galvonex.web.view.SampleWebView;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.client.R;

import java.util.List;
import java.util.Map;

/**
 * The workbench's portal: which portal the page shows, whether the native header shows over it,
 * and a third party's portal, which opens its own app in the page. While the portalCollapse
 * feature is on, the title lists the user's portals, and a tap on one switches to it.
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
        if (isFeatureOn("portalCollapse")) {
            initPortalList(contentView);
        }
    }

    /** A feature the delegates switch on (FeatureValueDelegate answers 1). */
    private static boolean isFeatureOn(String key) {
        return Integer.valueOf(1).equals(DelegateHelper.INSTANCE.getFeatureValue(key));
    }

    /**
     * The title opens the user's portal tree as the server has it, the path to the current portal
     * expanded; the list shows while it has rows, and a portal picked in it becomes the current one.
     */
    private void initPortalList(View contentView) {
        TextView title = contentView.findViewById(R.id.fag_workbench_portal_title);
        RecyclerView list = contentView.findViewById(R.id.fag_workbench_portal_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        CollapsePortalAdapter adapter = new CollapsePortalAdapter(activity, layoutManager, new CollapsePortalAdapter.OnChangedListener() {
            @Override
            public void onVisibleCountChanged(int count) {
                list.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPortalSelected(PortalBean bean) {
                list.setVisibility(View.GONE);
                title.setText(bean.getShowTitle());
                showPortal(bean);
            }
        });
        list.setAdapter(adapter);
        title.setVisibility(View.VISIBLE);
        title.setOnClickListener(v -> RequestManager.getInstance().enqueue(new PortalListRequest(new BaseRequestCallback<List<PortalBean>>() {
            @Override
            protected void onSuccess(List<PortalBean> portals) {
                PortalBean current = PortalManager.INSTANCE.getCurrentPortal();
                adapter.setData(portals, current == null ? null : current.id, null);
                adapter.refreshExpandedItems();
            }
        })));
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
        showPortal(portal);
        return true;
    }

    /**
     * Makes the portal the current one: a third party's portal opens its app while the thirdPortal
     * feature is on; any other goes to the page.
     */
    private void showPortal(PortalBean portal) {
        PortalManager.INSTANCE.setCurrentPortal(portal);
        if (PortalBean.TYPE_THIRD.equals(portal.type) && isFeatureOn("thirdPortal")) {
            callback.onOpenThirdApp(portal);
        } else {
            jsBridge.onEvent("openPortal", portal);
        }
    }

    public interface Callback {
        void onScroll(int curY);

        int getTitleHeight();

        void onRetry(PortalBean portalBean);

        void onOpenThirdApp(PortalBean portalBean);
    }
}
