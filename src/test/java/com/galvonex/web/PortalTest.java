/*
 * Runs the portal feature under Robolectric against a LocalServer that setUp starts and tearDown
 * stops. setUp first seeds portal p1 (Sales, bu East) and a soul text for it through the server's
 * POST endpoints, and some tests post more portals before acting. The tests drive real screens and
 * the workbench fragment, then check PortalManager's singleton state, the event bus, prefs and the
 * JavaScript the WebView last ran. Tests that set a current portal clear it in finally, so the
 * next test starts without one.
 */
package com.galvonex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.domain.HeadCaseBean;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.permission.Permissions;
import com.galvonex.newappcenter.AppCenterTestSupport;
import com.galvonex.networksdk.network.Response;
import com.galvonex.portal.PortalManager;
import com.galvonex.portal.adapter.CollapsePortalAdapter;
import com.galvonex.portal.delegate.PortalExtCmdDelegate;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.utils.DeviceIdManager;
import com.galvonex.portal.request.HeadCaseRequest;
import com.galvonex.portal.request.PortalInfoModel;
import com.galvonex.portal.request.PortalInfoRequest;
import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.galvonex.ui.fragment.app.WorkBenchTodoSearchTest;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.settings.AppSettingsPrefs;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.BusHelper;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    /**
     * Started in setUp and stopped in tearDown; the seeding posts and every request the tests make
     * go to its url().
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Seeds p1 before each test; portalRequestsRoundTripWithTheServer reads its name and bu
        // back, and the workbench title test re-saves it with a user list.
        post("/cloudportal/portalTokenRest/savePortal", "{\"id\":\"p1\",\"name\":\"Sales\",\"buName\":\"East\",\"type\":\"normal\"}");
        // Ties the soul text to p1, which the head-case request later returns as content.
        post("/cloudportal/soulSoother/setSoul", "{\"portalId\":\"p1\",\"content\":\"Keep going\"}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST, and the body is written as UTF-8.
     */
    private void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the exchange, and the assert fails the test here if
        // the server rejects the seed.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Listener that ignores results; the tests read the Response that performRequest returns
     * instead of waiting for a callback.
     */
    private static <T> Response.Listener<T> none() {
        return new Response.Listener<T>() {
            @Override
            protected void onSuccess(T result) {
            }
        };
    }

    @Test
    public void aPortalLinkSentToTheAppOpensHomeOnThatPortal() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // The same scheme without a portalId is not handled: parseNormalScheme returns false for
        // it.
        assertFalse(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("cloudhub://portal?tab=2")));

        // The manifest gives the link to the start screen, which hands it to its scheme delegates.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://portal?portalId=p1&tab=2"));
        // resolveActivity names the activity that would receive this VIEW intent, proving the
        // manifest route.
        assertEquals(StartActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // An install past the policy: it has its device id (else the start screen restarts the app).
        DeviceIdManager.getInstance().init(false, false);
        // Puts the install in the state the start screen checks: privacy accepted, logged in,
        // storage permission granted.
        AppSettingsPrefs.setStartPrivacyAccepted();
        CommonPrefs.setLoggedIn(true);
        shadowOf(app).grantPermissions(Permissions.STORAGE);
        // Registers 25600 blocks as total, free and available for the files dir, so StatFs queries
        // there report non-zero space.
        ShadowStatFs.registerStats(app.getFilesDir(), 100 * 256, 100 * 256, 100 * 256);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
        // The link is taken: the start screen closes, only home is left.
        assertTrue(start.isFinishing());

        Intent home = null;
        // Home is launched asynchronously, so this polls up to 250 rounds of idle plus 20 ms
        // sleep, about 5 s; if nothing starts, home stays null and the next line throws.
        for (int i = 0; i < 250 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            home = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(HomeMainFragmentActivity.class.getName(), home.getComponent().getClassName());
        // The start screen only records the portal as pending: id and title come from the seeded
        // p1, and tab comes from the link's query.
        PortalBean pending = PortalManager.INSTANCE.getPendingPortal();
        assertEquals("p1", pending.id);
        assertEquals("Sales", pending.getShowTitle());
        assertEquals("2", pending.portalLinkParams.get("tab"));

        // Home opens on the workbench, whose page gets the linked portal once it is prepared.
        HomeMainFragmentActivity screen = Robolectric.buildActivity(HomeMainFragmentActivity.class, home).setup().get();
        try {
            // The cast fails unless home opens on the workbench.
            WorkBenchFragment workbench = (WorkBenchFragment) screen.getCurrentFragment();
            // Same 5 s poll, this time until the workbench has made a portal current.
            for (int i = 0; i < 250 && PortalManager.INSTANCE.getCurrentPortal() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // pageCall calls the page's initPortal bridge and returns the answer as a string,
            // which must carry portalId=p1 and the tab param as JSON.
            String answer = WorkBenchTodoSearchTest.pageCall(workbench, "initPortal", null);
            assertTrue(answer, answer.contains("portalId=p1") && answer.contains("\"tab\":\"2\""));
        } finally {
            // Both singletons outlive the test, so home is finished and the current portal cleared
            // even when an assert fails.
            HomeMainFragmentActivity.finishHomeMain();
            PortalManager.INSTANCE.setCurrentPortal(null);
        }
    }

    @Test
    public void portalRequestsRoundTripWithTheServer() {
        // performRequest returns the Response directly, so the parsed PortalInfoModel is checked
        // inline.
        Response<PortalInfoModel> info = RequestManager.getInstance().performRequest(new PortalInfoRequest("p1", none()));
        assertEquals("Sales", info.getResult().getPortalInfoResp().getName());
        assertEquals("East", info.getResult().getPortalInfoResp().getBuName());
        // An unknown id still yields a result object, but its portal info is null.
        Response<PortalInfoModel> unknown = RequestManager.getInstance().performRequest(new PortalInfoRequest("p9", none()));
        assertNull(unknown.getResult().getPortalInfoResp());

        // The head-case requests below run with u1 as the current user.
        Me.get().userId = "u1";
        HeadCaseRequest soul = new HeadCaseRequest(none());
        soul.setPortalId("p1");
        HeadCaseBean first = RequestManager.getInstance().performRequest(soul).getResult();
        assertEquals("Keep going", first.content.content);
        // The first fetch under u1 reports a cross-day result; the repeat on the same portal just
        // below reports false.
        assertTrue(first.isCrossDay());
        HeadCaseRequest again = new HeadCaseRequest(none());
        again.setPortalId("p1");
        assertFalse(RequestManager.getInstance().performRequest(again).getResult().isCrossDay());
    }

    /**
     * Bus subscriber that records each CloudWorkUpdateEvent as name_id from its JSON, keeping
     * order, so the test sees which commands were forwarded.
     */
    public static class CloudWorkRecorder {
        final List<String> cards = new ArrayList<>();

        @Subscribe
        public void onEvent(CloudWorkUpdateEvent event) {
            cards.add(event.getJsonObject().optString("name") + "_" + event.getJsonObject().optString("id"));
        }
    }

    @Test
    public void cloudworkCommandsAreForwardedOnlyWhenNewer() throws Exception {
        WorkBenchFragment workbench = WorkBenchTodoSearchTest.showWorkbench();
        CloudWorkRecorder recorder = new CloudWorkRecorder();
        // Registered before any command and unregistered in finally, so it only records this
        // test's events.
        BusHelper.register(recorder);
        try {
            // An unknown command name is not handled by DelegateHelper.
            assertFalse(DelegateHelper.INSTANCE.parseExtCmd("other", 1, new JSONObject()));
            // The first command after start must be newer than the last one kept.
            ConfigPrefs.getInstance().putLong("portalCloudWorkCmdUpdateTime", 200);
            PortalExtCmdDelegate delegate = new PortalExtCmdDelegate();
            // Per the list checked below: 150 is dropped because it is not newer than the stored
            // 200, yet the call still returns true, as every call here does.
            assertTrue(delegate.parseExtCmd("cloudwork", 150, new JSONObject("{\"cardName\":\"todo\",\"cardid\":\"42\"}")));
            assertTrue(delegate.parseExtCmd("cloudwork", 300, new JSONObject("{\"cardName\":\"todo\",\"cardid\":\"42\"}")));
            // A repeat of the same card at the same time 300 is dropped.
            assertTrue(delegate.parseExtCmd("cloudwork", 300, new JSONObject("{\"cardName\":\"todo\",\"cardid\":\"42\"}")));
            // A different card at 250 is forwarded even though 300 was seen before it.
            assertTrue(delegate.parseExtCmd("cloudwork", 250, new JSONObject("{\"cardName\":\"news\",\"cardid\":\"7\"}")));
            // cardName and cardid in the command show up as name and id in the event JSON.
            assertEquals(Arrays.asList("todo_42", "news_7"), recorder.cards);
            // The workbench's page gets the last card update.
            assertTrue(shadowOf(workbench.getWebControl().getWebView()).getLastEvaluatedJavascript()
                    .startsWith("window.dispatchEvent(new CustomEvent('CARD_UPDATE', {detail: {\"name\":\"news\""));
            // The stored time follows the last forwarded command, 250, not the highest time seen,
            // 300.
            assertEquals(250, ConfigPrefs.getInstance().getLong("portalCloudWorkCmdUpdateTime"));
        } finally {
            BusHelper.unregister(recorder);
        }
    }

    @Test
    public void theWorkbenchTitleListsTheUsersPortalsAndATapSwitchesToOne() throws Exception {
        // Re-saves p1 open only to u9, then adds p2 as a child of p1 and p3 as a third-type portal
        // with its own URL.
        post("/cloudportal/portalTokenRest/savePortal", "{\"id\":\"p1\",\"name\":\"Sales\",\"type\":\"normal\",\"users\":[\"u9\"]}");
        post("/cloudportal/portalTokenRest/savePortal", "{\"id\":\"p2\",\"name\":\"Support\",\"type\":\"normal\",\"parentId\":\"p1\"}");
        post("/cloudportal/portalTokenRest/savePortal", "{\"id\":\"p3\",\"name\":\"Partner\",\"type\":\"third\",\"thirdUrl\":\"https://partner.example/home\"}");
        Me.get().userId = "u1";
        WorkBenchFragment workbench = WorkBenchTodoSearchTest.showWorkbench();
        View title = workbench.getView().findViewById(R.id.fag_workbench_portal_title);
        RecyclerView list = workbench.getView().findViewById(R.id.fag_workbench_portal_list);
        try {
            title.performClick();
            // await polls until the list shows two rows, Sales and Partner; Support sits collapsed
            // under Sales.
            AppCenterTestSupport.await(() -> list.getChildCount() == 2);
            assertEquals("Partner", ((TextView) list.getChildAt(1).findViewById(R.id.item_portal_collapse_name)).getText().toString());
            // Sales is not the user's, so its first child opens.
            list.getChildAt(0).performClick();
            // Selecting updates PortalManager's current portal and the title text, and sends the
            // page an openPortal event carrying p2.
            assertEquals("p2", PortalManager.INSTANCE.getCurrentPortal().id);
            assertEquals("Support", ((TextView) title).getText().toString());
            assertTrue(shadowOf(workbench.getWebControl().getWebView()).getLastEvaluatedJavascript()
                    .startsWith("window.dispatchEvent(new CustomEvent('openPortal', {detail: {\"id\":\"p2\""));

            // A third party's portal opens its app in the page.
            title.performClick();
            // With p2 current, the list shows the path to it, Sales then Support, so the count is
            // three and Partner is at index 2.
            AppCenterTestSupport.await(() -> list.getChildCount() == 3);
            list.getChildAt(2).performClick();
            // A third-type portal loads its thirdUrl in the WebView instead of dispatching an
            // event.
            assertEquals("https://partner.example/home", shadowOf(workbench.getWebControl().getWebView()).getLastLoadedUrl());
        } finally {
            PortalManager.INSTANCE.setCurrentPortal(null);
        }
    }

    /**
     * Builds a normal portal whose title is the upper-cased id (b2 gives B2), with the given
     * permission and a mutable copy of the children.
     */
    private static PortalBean portal(String id, boolean permitted, PortalBean... items) {
        PortalBean bean = PortalBean.createNormalBean(id);
        bean.title = id.toUpperCase();
        bean.hasPermission = permitted;
        bean.items = new ArrayList<>(Arrays.asList(items));
        return bean;
    }

    @Test
    public void collapsePortalAdapterShowsThePathToTheSelectedPortal() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        activity.setContentView(list);
        List<Integer> counts = new ArrayList<>();
        List<String> selected = new ArrayList<>();
        // The listener records each visible-count change and each selected id, so the asserts can
        // see what the adapter reported.
        CollapsePortalAdapter adapter = new CollapsePortalAdapter(activity, layoutManager, new CollapsePortalAdapter.OnChangedListener() {
            @Override
            public void onVisibleCountChanged(int count) {
                counts.add(count);
            }

            @Override
            public void onPortalSelected(PortalBean bean) {
                selected.add(bean.id);
            }
        });
        list.setAdapter(adapter);
        // Tree: a (no permission) holding a1, and b holding b1 and b2; b2 is the selected id and
        // root is passed as given.
        adapter.setData(Arrays.asList(portal("a", false, portal("a1", true)),
                portal("b", true, portal("b1", true), portal("b2", true))), "b2", "root");

        // Expands only the branch holding b2, giving rows a, b, b1, b2, four in all, while a stays
        // collapsed.
        adapter.refreshExpandedItems();
        // Measure and layout at 480x800 so the RecyclerView creates the child views that
        // getChildAt returns.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // The count was reported exactly once, with 4.
        assertEquals(List.of(4), counts);
        TextView b2 = list.getChildAt(3).findViewById(R.id.item_portal_collapse_name);
        assertEquals("B2", b2.getText().toString());
        // The selected row uses the theme_fc18 text colour and shows its selected mark; b1 at
        // index 2 keeps the mark hidden.
        assertEquals(activity.getResources().getColor(R.color.theme_fc18), b2.getCurrentTextColor());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.item_portal_collapse_selected).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.item_portal_collapse_selected).getVisibility());

        // Collapsing b hides its children; a portal without permission opens its first child.
        list.getChildAt(1).findViewById(R.id.item_portal_collapse_arrow).performClick();
        // Rows drop from 4 to 2, a and b.
        assertEquals(2, adapter.getItemCount());
        list.getChildAt(0).performClick();
        assertEquals(List.of("a1"), selected);
    }
}
