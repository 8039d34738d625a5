/*
 * Checks the system WebView wrapper under Robolectric. SysWebViewDelegate puts its own
 * WebViewClient and WebChromeClient on a SysWebView; the tests take those clients from the shadow
 * and call their callbacks by hand, then read what the presenters recorded. It covers loading a
 * page from a LocalServer, routing links by scheme, a camera permission prompt, scroll reporting
 * and the portal log debug panel.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewStub;
import android.webkit.PermissionRequest;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.web.chrome.WebChromePresenter;
import com.galvonex.web.client.WebClientPresenter;
import com.galvonex.web.debug.PortalLogPanel;
import com.galvonex.web.debug2.WebDebugConfig;
import com.galvonex.web.sys.SysWebChromeClient;
import com.galvonex.web.sys.SysWebView;
import com.galvonex.web.sys.SysWebViewClient;
import com.galvonex.web.sys.SysWebViewDelegate;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Test
    public void sysWebViewLoadsALocalPageWithItsClientsAndDelegate() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SysWebView webView = new SysWebView(activity);
            // Building the delegate is what sets both clients on webView; later tests build one
            // only for that effect.
            SysWebViewDelegate delegate = new SysWebViewDelegate(activity, webView, false);
            String page = server.url() + "/pages/home.html";

            delegate.loadUrl(page);

            ShadowWebView shadow = shadowOf(webView);
            assertEquals(page, shadow.getLastLoadedUrl());
            SysWebViewClient viewClient = (SysWebViewClient) shadow.getWebViewClient();
            SysWebChromeClient chromeClient = (SysWebChromeClient) shadow.getWebChromeClient();
            // Robolectric's WebView loads nothing, so the callbacks are fired by hand in the order
            // a real load would fire them.
            viewClient.onPageStarted(webView, page, null);
            viewClient.onPageFinished(webView, page);
            chromeClient.onReceivedTitle(webView, "Home");
            // onPageFinished stored the finished URL, and onReceivedTitle stored the title on the
            // chrome presenter.
            assertEquals(page, viewClient.getWebViewPresenter().getFinishedUrl());
            assertEquals("Home", ((WebChromePresenter) chromeClient.getPresenter()).getTitle());
            assertEquals(page, delegate.getController().getUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void linksLoadInTheViewOrGoToTheirAppByScheme() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SysWebView webView = new SysWebView(activity);
        new SysWebViewDelegate(activity, webView, false);
        SysWebViewClient client = (SysWebViewClient) shadowOf(webView).getWebViewClient();

        // false lets the WebView load an https link itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h.example/next"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A tel link is handled outside the view: true is returned and an ACTION_VIEW intent with
        // the same URI is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // A scheme off the white list is dropped.
        assertTrue(client.shouldOverrideUrlLoading(webView, "unknownapp://open"));
        // The link is still consumed (true), but nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A main-frame error is kept until the next page starts.
        client.onReceivedError(webView, -2, "host lookup", "https://h.example/next");
        assertEquals(-2, ((WebClientPresenter<?>) client.getWebViewPresenter()).getLastErrorCode());
    }

    @Test
    public void aCameraRequestFromAPageWithoutOriginAsksTheUser() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SysWebView webView = new SysWebView(activity);
        new SysWebViewDelegate(activity, webView, false);
        List<String> granted = new ArrayList<>();
        ((SysWebChromeClient) shadowOf(webView).getWebChromeClient()).onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return null; }
            public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted.addAll(List.of(resources)); }
            public void deny() { }
        });
        // Idling runs the work posted to the main thread, so the dialog is showing before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(" asks to use your camera.", shadowOf(dialog).getMessage().toString());
        // Confirming grants exactly the resources that were requested.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted);
    }

    @Test
    public void aScrollTellsTheListenerTheNewAndOldVerticalPositions() {
        SysWebView webView = new SysWebView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        List<Integer> told = new ArrayList<>();
        // Each callback appends scrollY, then oldScrollY.
        webView.setWebViewScrollChangedListener((scrollY, scrollX, oldScrollY, oldScrollX, range) -> told.addAll(List.of(scrollY, oldScrollY)));
        webView.scrollTo(0, 140);
        webView.scrollTo(0, 300);
        // The first scrollTo adds 140 and 0; subList(2, 4) reads the second pair, 300 and 140.
        assertEquals(List.of(300, 140), told.subList(2, 4));
    }

    @Test
    public void portalLogPanelListsLoggedEntries() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "web").commitNow();
        FrameLayout content = new FrameLayout(activity);
        // The panel inflates from a ViewStub looked up by id inside content, so the stub gets id
        // 4711 before attach.
        ViewStub stub = new ViewStub(activity, R.layout.web_vs_portal_log);
        stub.setId(4711);
        content.addView(stub);
        // Enables portal logging for key 1 so log calls are kept; WebDebugConfig is a shared
        // instance, so finally turns it off again.
        WebDebugConfig.getInstance().setPortalLogEnabled(1, true);
        try {
            PortalLogPanel.INSTANCE.attach(fragment, content, 4711);
            PortalLogPanel.INSTANCE.log("cloudwork", "{\"id\":1}");
            PortalLogPanel.INSTANCE.log("configPortal", "{\"showAppSetting\":true}");

            RecyclerView list = content.findViewById(R.id.web_vs_portal_log_rv);
            // Each logged entry becomes one row of the inflated list.
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            WebDebugConfig.getInstance().setPortalLogEnabled(1, false);
        }
    }
}
