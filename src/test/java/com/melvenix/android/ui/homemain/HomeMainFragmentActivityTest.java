/*
 * Runs the home screen end to end under Robolectric against a LocalServer that each test starts
 * and stops. The tests cover unread badges, the drawer, footer tabs, the workbench web page,
 * portal links, logout, contacts, the agreement and name prompts, and server-pushed commands. Most
 * tests seed the server's state map with JSON records under string keys, open the activity through
 * openHome or by building it directly, and then idle the main looper, usually through await, until
 * asynchronous fetches land. Prefs, Me, unread counts and the current portal outlive a test, so
 * the @Before hook zeroes unread counts and some tests reset what they change in finally. The
 * helpers tabs, clickTab, contactsTab, startedUntil and opened look up footer tabs and drain the
 * intents the activity started.
 */
package com.melvenix.android.ui.homemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.AccountUtils;
import com.galvonex.contact.contactTab.ui.XTColleagueFragment;
import com.galvonex.contact.xtuserinfo.PersonDetailActivity;
import com.galvonex.im.push.ImConnection;
import com.galvonex.module.sdk.YzjModule;
import com.galvonex.module.sdk.YzjModuleManager;
import com.galvonex.newappcenter.AppCenterTestSupport;
import com.galvonex.newappcenter.ui.home.AppCenterFragment;
import com.galvonex.portal.PortalManager;
import com.galvonex.web.ui.LightAppActivity;
import com.galvonex.ui.activity.AgreementActivity;
import com.galvonex.account.login.activity.ContactCompleteNameActivity;
import com.galvonex.ui.view.WatermarkDrawable;
import com.galvonex.ui.fragment.app.WorkBenchFragment;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.delegate.DelegateHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.DbInitializer;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.event.UnreadCountEvent;
import com.melvenix.android.ui.fragment.FeatureSettingFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.android.ui.homemain.menu.model.HomeMenuViewModel;
import com.melvenix.android.util.BusHelper;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.UrlHandler;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.ui.MeetingActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The Robolectric runner supplies the shadows used throughout, so started intents, WebView
 * history, dialogs and toasts can be read back without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentActivityTest {

    /** The unread counts live as long as the app: each test starts from none. */
    @Before
    public void clearUnreadCounts() {
        // Integer.MAX_VALUE is passed as the limit argument, and each group returned has its count
        // set to 0, so any badge a test asserts reflects only what that test seeds.
        for (Group group : XTMessageDataHelper.loadGroupsHasLimit(false, Integer.MAX_VALUE, null, true)) {
            XTMessageDataHelper.setUnreadCount(group.groupId, 0);
        }
    }

    @Test
    public void homeShowsTheMessageTabAndItsUnreadBadge() throws Exception {
        // The server starts before any state is set and is stopped in finally, so a failed
        // assertion still shuts it down before the next test.
        LocalServer server = LocalServer.start();
        try {
            // Login flag, open token and user id are set before the activity is built, so its
            // setup already sees a logged-in user with this id.
            CommonPrefs.setLoggedIn(true);
            AppPrefs.getInstance().setOpenToken("open-token");
            Me.get().id = "me-1";
            Me.get().name = "Ada Lovelace";
            // Three unread in one group is the only count after the @Before reset, so both the tab
            // text and the adapter's count must come to 3.
            XTMessageDataHelper.setUnreadCount("group-1", 3);

            // setup() takes the activity through create, start and resume, so its views exist and
            // are laid out for findViewById.
            HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup().get();
            // Idling runs the work that setup posted to the main looper; without it the unread
            // text may not be filled in yet.
            shadowOf(Looper.getMainLooper()).idle();

            TextView messageTab = home.findViewById(R.id.tv_message_tab_unread);
            assertEquals("3 unread messages", messageTab.getText().toString());

            // Posting UnreadCountEvent asks the footer adapter to recount; after the idle the
            // MESSAGE tab must hold the same 3 as the group.
            BusHelper.post(new UnreadCountEvent());
            shadowOf(Looper.getMainLooper()).idle();
            TabMenuAdapter tabs = (TabMenuAdapter) ((RecyclerView) home.getFooterGridView()).getAdapter();
            assertEquals(3, tabs.getUnreadCount(tabs.indexOf(MenuType.MESSAGE)));
        } finally {
            // Reset here as well as in @Before, because the count outlives the activity and would
            // otherwise leak into later tests.
            XTMessageDataHelper.setUnreadCount("group-1", 0);
            server.stop();
        }
    }

    @Test
    public void drawerShowsTheUserAndTabsSwitchFragments() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            CommonPrefs.setLoggedIn(true);
            AppPrefs.getInstance().setOpenToken("open-token");
            Me.get().id = "me-2";
            Me.get().name = "Grace";
            // The server's full name differs from the local name set just above, so the loop below
            // can tell when the fetched profile has replaced it.
            server.state().put("person.me-2", new JSONObject().put("id", "me-2").put("name", "Grace Hopper"));

            HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup().get();
            // Polls at most 50 times with a 20 ms sleep, about one second, idling each pass so a
            // fetch answered off the main thread gets applied; it stops early once the name
            // matches.
            for (int i = 0; i < 50 && !"Grace Hopper".equals(Me.get().name); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView name = home.findViewById(R.id.tv_nav_customer_name);
            assertEquals("Grace Hopper", Me.get().name);
            assertEquals(Me.get().name, name.getText().toString());

            RecyclerView footer = (RecyclerView) home.getFooterGridView();
            TabMenuAdapter tabs = (TabMenuAdapter) footer.getAdapter();
            // Picks the tab that is not selected: with index 0 selected it clicks 1, otherwise 0,
            // which needs at least two tabs.
            int other = tabs.getSelectedIndex() == 0 ? 1 : 0;
            String before = home.getCurrentFragment().getTag();
            // findViewByPosition returns the laid-out child for that adapter position, so the
            // click goes through the adapter's own click handling.
            footer.getLayoutManager().findViewByPosition(other).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(other, tabs.getSelectedIndex());
            // A different tag means another fragment was put in place, and the next line checks
            // that it is the visible one.
            assertNotEquals(before, home.getCurrentFragment().getTag());
            assertEquals(true, home.getCurrentFragment().isVisible());
        } finally {
            server.stop();
        }
    }

    /**
     * Returns as soon as setup() finishes; fetches started during setup may still be pending, so
     * callers await what they assert.
     */
    static HomeMainFragmentActivity openHome(String userId) {
        CommonPrefs.setLoggedIn(true);
        AppPrefs.getInstance().setOpenToken("open-token");
        Me.get().id = userId;
        // As the start screen does for a logged-in user before home.
        DbInitializer.init();
        return Robolectric.buildActivity(HomeMainFragmentActivity.class,
                new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup().get();
    }

    /** Idles the main looper until the condition holds, for up to three seconds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 300 passes of 10 ms give about three seconds; on timeout it returns quietly, which is
        // why callers assert the condition again afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Each pass idles the main looper so results posted there by background work are
            // delivered; without it a main-thread update could never make the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The footer is a RecyclerView backed by TabMenuAdapter; the casts throw if either differs.
     */
    private static TabMenuAdapter tabs(HomeMainFragmentActivity home) {
        return (TabMenuAdapter) ((RecyclerView) home.getFooterGridView()).getAdapter();
    }

    private static void clickTab(HomeMainFragmentActivity home, MenuType type) {
        ((RecyclerView) home.getFooterGridView()).getLayoutManager().findViewByPosition(tabs(home).indexOf(type)).performClick();
        // Idling lets the fragment switch triggered by the click finish before the caller reads
        // getCurrentFragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The contacts tab, once the contact sync has listed its rows. */
    static ListView contactsTab(HomeMainFragmentActivity home, int rows) throws InterruptedException {
        clickTab(home, MenuType.CONTACTS);
        // The contacts fragment's root view is itself the ListView, so its row count can be read
        // directly.
        ListView list = (ListView) home.getCurrentFragment().getView();
        // Waits for the exact row count the caller expects; the list is returned even if that
        // count was never reached.
        await(() -> list.getCount() == rows);
        return list;
    }

    @Test
    public void menuTabsOpenTheirModulesAndATabWithoutOneIsLeftOut() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // Four menu keys are stored, and the assertions below expect three tabs with FEED
            // absent.
            JSONArray menus = new JSONArray();
            for (String key : new String[]{"message", "contacts", "application", "feed"}) {
                menus.put(new JSONObject().put("key", key));
            }
            // The menu JSON goes into FocusPrefs under the view model's key before home opens, so
            // the footer is built from it.
            FocusPrefs.getInstance().putString(HomeMenuViewModel.KEY_MENUS, menus.toString());
            HomeMainFragmentActivity home = openHome("me-3");

            assertEquals(3, tabs(home).getItemCount());
            assertFalse(tabs(home).contains(MenuType.FEED));
            clickTab(home, MenuType.CONTACTS);
            assertTrue(home.getCurrentFragment() instanceof XTColleagueFragment);
            // One app is published before the APPLICATION tab is clicked, so the app center's
            // fetch on opening finds exactly that app.
            AppCenterTestSupport.publish(server, "{appId:'h1',appName:'Handbook',categoryId:1,categoryName:'Tools',cseq:1}");
            clickTab(home, MenuType.APPLICATION);
            assertTrue(home.getCurrentFragment() instanceof AppCenterFragment);
            // The tab's fetch has answered: its apps show.
            RecyclerView apps = home.getCurrentFragment().getView().findViewById(R.id.rv_app_list);
            // The app list fills in only after the fetch answers, so its count is awaited rather
            // than read at once.
            await(() -> apps.getAdapter().getItemCount() == 1);
            assertEquals(1, apps.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void backOnTheWorkbenchTabGoesBackAPageInIt() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            HomeMainFragmentActivity home = openHome("me-12");
            clickTab(home, MenuType.WORKBENCH);
            // The workbench's web view comes through its web control; the shadow of this WebView
            // holds the history used below.
            WebView page = ((WorkBenchFragment) home.getCurrentFragment()).getWebControl().getWebView();
            // The page went on from its first page to a second.
            shadowOf(page).pushEntryToHistory("https://example.com/first");
            // With two entries pushed, going back has an earlier entry to return to.
            shadowOf(page).pushEntryToHistory("https://example.com/second");
            // Only ACTION_DOWN is sent. The test expects the activity to hand back to the
            // workbench's web history rather than leave home.
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals("https://example.com/first", page.getUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void leavingTheWorkbenchTabLeavesNoBadgeOnIt() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            HomeMainFragmentActivity home = openHome("me-14");
            clickTab(home, MenuType.WORKBENCH);
            // Visiting the workbench and then leaving it is the order under test; the badge is
            // checked only after leaving.
            clickTab(home, MenuType.CONTACTS);
            int workbench = tabs(home).indexOf(MenuType.WORKBENCH);
            // Both the adapter's count and the badge view must agree: the count is 0 and the view
            // is GONE, not merely empty.
            assertEquals(0, tabs(home).getUnreadCount(workbench));
            TextView badge = ((RecyclerView) home.getFooterGridView()).getLayoutManager()
                    .findViewByPosition(workbench).findViewById(R.id.tab_badge);
            assertEquals(View.GONE, badge.getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPortalLinkTappedInTheWorkbenchOrALightAppsPageOpensThatPortalOnTheWorkbench() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            HomeMainFragmentActivity home = openHome("me-13");
            clickTab(home, MenuType.WORKBENCH);
            WorkBenchFragment workbench = (WorkBenchFragment) home.getCurrentFragment();
            WebView workbenchPage = workbench.getWebControl().getWebView();
            // Calling the workbench's own WebViewClient with a portal link must return true,
            // meaning the app handled the URL and the WebView does not load it, and it sets the
            // current portal to p6.
            assertTrue(shadowOf(workbenchPage).getWebViewClient().shouldOverrideUrlLoading(workbenchPage,
                    server.url() + "/news?yzjPortalLink=2&portalId=p6"));
            assertEquals("p6", PortalManager.INSTANCE.getCurrentPortal().id);
            // Switching to contacts first means the light app's portal link must bring the
            // workbench back instead of finding it already shown.
            clickTab(home, MenuType.CONTACTS);
            // openLightApp starts an activity that the shadow records; that intent is used to
            // build the light app so it runs as the app would open it.
            UrlHandler.openLightApp(home, server.url() + "/pages/news.html", "app13", "News", "News", null);
            LightAppActivity lightApp = Robolectric.buildActivity(LightAppActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // The page WebView is the first child inside the light app's page container.
            WebView page = (WebView) ((ViewGroup) lightApp.findViewById(R.id.light_app_page)).getChildAt(0);
            WebViewClient client = shadowOf(page).getWebViewClient();

            // An ordinary link returns false, so the WebView loads it itself and no portal opens.
            assertFalse(client.shouldOverrideUrlLoading(page, "https://example.com/next"));
            // A link on the server's host marked as a portal link opens that portal on the workbench.
            assertTrue(client.shouldOverrideUrlLoading(page, server.url() + "/news?yzjPortalLink=1&portalId=p7"));
            assertEquals("p7", PortalManager.INSTANCE.getCurrentPortal().id);
            // The workbench page is told about the new portal through evaluated JavaScript that
            // dispatches an openPortal event carrying the id.
            assertTrue(shadowOf(workbench.getWebControl().getWebView()).getLastEvaluatedJavascript()
                    .startsWith("window.dispatchEvent(new CustomEvent('openPortal', {detail: {\"id\":\"p7\""));
            // The light app brings home forward on the workbench: the one home gets the new intent.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                    home.getPackageManager().getActivityInfo(home.getComponentName(), 0).launchMode);
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, shadowOf(lightApp).getNextStartedActivity());
            // The same workbench fragment instance must be current again, not a new one.
            assertEquals(workbench, home.getCurrentFragment());
        } finally {
            // PortalManager.INSTANCE outlives the test, so the portal is cleared to keep p7 from
            // reaching later tests.
            PortalManager.INSTANCE.setCurrentPortal(null);
            server.stop();
        }
    }

    @Test
    public void theDefaultMenuOffersATabForEachRegisteredModule() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            HomeMainFragmentActivity home = openHome("me-11");
            ArrayMap<String, YzjModule> modules = YzjModuleManager.getInstance().getModules();
            // With no menu stored in prefs, the tab count must equal the number of registered
            // modules.
            assertEquals(modules.size(), tabs(home).getItemCount());
            for (String key : modules.keySet()) {
                // Each module key must map through MenuType.fromKey to a tab; the key is the
                // assertion message, so a failure names the missing one.
                assertTrue(key, tabs(home).contains(MenuType.fromKey(key)));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void settingsLogoutEndsTheMeetingOpensLoginAndForgetsTheUser() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // The rooms map stays referenced here, so the test can later read the "last" field the
            // server records for room r-9.
            Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
            rooms.put("r-9", new JSONObject().put("roomId", "r-9").put("meetingType", 2));
            server.state().put("meeting.rooms", rooms);
            // The agreement is marked as already accepted for this user, so no agreement screen
            // gets in the way of the meeting and logout steps.
            server.state().put("protocol.agreed.me-10", true);
            server.state().put("person.me-10", new JSONObject().put("id", "me-10").put("name", "Ann").put("eName", "Acme"));
            // Audio and camera are granted up front so the meeting can start without a permission
            // request.
            shadowOf(MelvenixApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
            HomeMainFragmentActivity home = openHome("me-10");
            TextView company = home.findViewById(R.id.tv_nav_customer_company);
            // The company line is filled only after the profile fetch answers, so it is awaited
            // before the deep link is sent.
            await(() -> "Acme".equals(company.getText().toString()));
            assertEquals("Acme", company.getText().toString());
            // The callMeeting scheme is handed to DelegateHelper as if tapped, which is expected
            // to start MeetingActivity for room r-9.
            DelegateHelper.INSTANCE.parseNormalScheme(home, Uri.parse("cloudhub://callMeeting?id=r-9&type=2"));
            Intent[] meetingIntent = new Intent[1];
            await(() -> {
                // Each pass drains every started intent and keeps only the one for
                // MeetingActivity; any other intent is dropped.
                for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(MeetingActivity.class.getName())) {
                        meetingIntent[0] = next;
                    }
                }
                return meetingIntent[0] != null;
            });
            // The meeting activity is actually built so logout has a live meeting to finish.
            MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class, meetingIntent[0]).setup().get();

            home.findViewById(R.id.iv_nav_customer_setting).performClick();
            FeatureSettingFragment settings = Robolectric.buildActivity(FeatureSettingFragment.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // Logout asks for confirmation first; the next line presses the positive button of the
            // latest dialog to confirm.
            settings.findViewById(R.id.layout_logout).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // Logout must clear the logged-in flag, send settings to login, finish both home and
            // the meeting, and tell the server the room was quit.
            assertFalse(CommonPrefs.isLoggedIn());
            assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
            assertTrue(meeting.isFinishing());
            // The quit reaches the server asynchronously, so the room's "last" field is awaited
            // before it is asserted.
            await(() -> "quit".equals(rooms.get("r-9").optString("last")));
            assertEquals("quit", rooms.get("r-9").optString("last"));

            // Another account, without a person record on the server: its drawer shows nothing of the first.
            HomeMainFragmentActivity next = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    AppCenterTestSupport.logIn(server, "me-11")).setup().get();
            assertEquals("me-11", ((TextView) next.findViewById(R.id.tv_nav_customer_name)).getText().toString());
            assertEquals("", ((TextView) next.findViewById(R.id.tv_nav_customer_company)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void contactsTabListsTheOrganisationAndOpensADepartmentAndAPerson() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            server.state().put("orgName.d1", "Sales");
            // Department d1 holds one member and one person is unassigned, which gives four rows:
            // the department at 0, the unassigned row at 1, and persons from 2.
            server.state().put("org.d1", Arrays.asList(new JSONObject().put("personId", "p1").put("name", "Ben")));
            server.state().put("org.unallotPersons", Arrays.asList(new JSONObject().put("personId", "p2").put("name", "Cy")));
            HomeMainFragmentActivity home = openHome("me-4");

            ListView list = contactsTab(home, 4);
            assertEquals("Sales", list.getItemAtPosition(0));
            assertEquals("Ben", list.getItemAtPosition(2));
            // A named department lists its members as the contact sync holds them.
            list.performItemClick(null, 0, 0);
            // The department's members show in a dialog, and its list must hold the single seeded
            // member.
            ListView members = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
            assertEquals(1, members.getCount());
            members.performItemClick(null, 0, 0);
            // Tapping that member starts an intent whose "person" extra is the serialized
            // PersonDetail.
            assertEquals("Ben", ((PersonDetail) shadowOf(home).getNextStartedActivity().getSerializableExtra("person")).name);
            // The unassigned members' row opens the org member list.
            list.performItemClick(null, 1, 1);
            Intent department = shadowOf(home).getNextStartedActivity();
            assertEquals(XTNavOrgLastFragmentActivity.class.getName(), department.getComponent().getClassName());
            // The unassigned row passes the localized unassigned-department name as orgName.
            assertEquals(home.getString(R.string.org_unallot_department), department.getStringExtra("orgName"));
            list.performItemClick(null, 2, 2);
            Intent person = shadowOf(home).getNextStartedActivity();
            // A person tapped from the main list carries the department they were listed under.
            assertEquals("Sales", ((PersonDetail) person.getSerializableExtra("person")).department);
            // The intent is resolved through the package manager, so it must reach
            // PersonDetailActivity whether it names the class or only matches a filter.
            assertEquals(PersonDetailActivity.class.getName(),
                    home.getPackageManager().resolveActivity(person, 0).activityInfo.name);
        } finally {
            server.stop();
        }
    }

    @Test
    public void myTeamsMembersWithoutANameFinishLoadingAndAMemberShowsTheirDetails() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // One unassigned member is complete and the other has only an id; the second one's
            // name has to come from the server's person.p6 record.
            server.state().put("org.unallotPersons", Arrays.asList(new JSONObject().put("personId", "p5").put("name", "Ada")
                    .put("phone", "5550002").put("email", "ada@example.com"), new JSONObject().put("personId", "p6")));
            server.state().put("person.p6", new JSONObject().put("id", "p6").put("name", "Cy"));
            HomeMainFragmentActivity home = openHome("me-5");
            // Three rows means the contact sync has listed both unassigned members before the team
            // list is opened.
            contactsTab(home, 3);

            // Tapping the company line opens the unassigned team's member list, shown by the
            // orgName extra asserted next.
            home.findViewById(R.id.tv_nav_customer_company).performClick();
            Intent team = shadowOf(home).getNextStartedActivity();
            assertEquals(home.getString(R.string.org_unallot_department), team.getStringExtra("orgName"));
            XTNavOrgLastFragmentActivity org = Robolectric.buildActivity(XTNavOrgLastFragmentActivity.class, team).setup().get();
            ListView members = org.findViewById(R.id.org_last_listview);
            // The nameless member fills in only after its person fetch, so the wait covers both
            // the row count and that name.
            await(() -> members.getCount() == 2 && "Cy".equals(((PersonDetail) members.getItemAtPosition(1)).name));
            assertEquals("Cy", ((PersonDetail) members.getItemAtPosition(1)).name);
            // The loading indicator must be gone once every member has a name.
            assertFalse(LoadingHelper.getInstance().isShowing());

            members.performItemClick(null, 0, 0);
            Intent detail = shadowOf(org).getNextStartedActivity();
            // The started intent is made explicit with the class the package manager resolves, so
            // the activity built next receives exactly that intent.
            detail.setClassName(org, org.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
            PersonDetailActivity person = Robolectric.buildActivity(PersonDetailActivity.class, detail).setup().get();
            assertEquals("Ada", ((TextView) person.findViewById(R.id.tv_person_name)).getText().toString());
            assertEquals(home.getString(R.string.org_unallot_department),
                    ((TextView) person.findViewById(R.id.tv_person_department)).getText().toString());
            assertEquals("5550002", ((TextView) person.findViewById(R.id.tv_person_phone)).getText().toString());
            assertEquals("ada@example.com", ((TextView) person.findViewById(R.id.tv_person_email)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void syncedMessagesRaiseTheMessageBadgeAndReadingThemClearsIt() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            HomeMainFragmentActivity home = openHome("me-6");
            // The count is read as a baseline and later compared relatively, since other groups
            // may already add to the message tab.
            int message = tabs(home).indexOf(MenuType.MESSAGE);
            long before = tabs(home).getUnreadCount(message);
            // Two new messages share one group, so a sync should raise the count by exactly 2.
            server.state().put("im.message", new CopyOnWriteArrayList<>(Arrays.asList(
                    new JSONObject().put("msgId", "u1").put("groupId", "badge-group").put("updateTime", "0001"),
                    new JSONObject().put("msgId", "u2").put("groupId", "badge-group").put("updateTime", "0002"))));
            // The connection is opened before onReceive is called, so the command is handled as if
            // it came over a live connection.
            ImConnection.getInstance().connect();

            // The message command carries only a last update time; the client must fetch the
            // messages from the server to learn the new unread ones.
            ImConnection.getInstance().onReceive("{\"cmd\":\"message\",\"data\":{\"lastUpdateTime\":\"0002\"}}");
            await(() -> tabs(home).getUnreadCount(message) == before + 2);
            assertEquals(before + 2, tabs(home).getUnreadCount(message));
            // The message tab follows the same count.
            TextView messageTab = home.findViewById(R.id.tv_message_tab_unread);
            // The message tab's text is the string resource formatted with the same count as the
            // adapter.
            assertEquals(home.getString(R.string.message_tab_unread, before + 2), messageTab.getText().toString());

            // Both messages are listed as read, so the following messageRead command should bring
            // the count back to the baseline.
            server.state().put("im.messageRead", new CopyOnWriteArrayList<>(Arrays.asList(
                    new JSONObject().put("msgId", "u1").put("updateTime", "0003"),
                    new JSONObject().put("msgId", "u2").put("updateTime", "0003"))));
            ImConnection.getInstance().onReceive("{\"cmd\":\"messageRead\",\"data\":{\"lastUpdateTime\":\"0003\"}}");
            await(() -> tabs(home).getUnreadCount(message) == before);
            assertEquals(before, tabs(home).getUnreadCount(message));
            assertEquals(home.getString(R.string.message_tab_unread, before), messageTab.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aWatermarkSwitchedOnByTheServerShowsOnTheOrgList() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // The watermark settings are stored as a JSON string with enabled set to true.
            server.state().put("watermark", new JSONObject().put("firstWatermark", "Acme")
                    .put("secondWatermark", "Ada 1234").put("enabled", true).toString());
            HomeMainFragmentActivity home = openHome("me-7");
            // Home reads the watermark setting after opening, so the FocusPrefs flag is awaited
            // before the org list is opened.
            await(FocusPrefs::isShowWaterMark);

            home.findViewById(R.id.tv_nav_customer_company).performClick();
            XTNavOrgLastFragmentActivity org = Robolectric.buildActivity(XTNavOrgLastFragmentActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // The watermark is drawn as the list's foreground, so it covers the rows without
            // replacing the list's background.
            assertTrue(org.findViewById(R.id.org_last_listview).getForeground() instanceof WatermarkDrawable);
            assertEquals("Acme", FocusPrefs.getFirstWatermark());
        } finally {
            server.stop();
        }
    }

    /** The activities home started until the condition held (or it started the agreement). */
    private static List<Intent> startedUntil(HomeMainFragmentActivity home, BooleanSupplier condition) throws InterruptedException {
        // Every intent started while polling is collected; the wait ends early when the condition
        // holds or once the agreement screen has been started, otherwise after about three
        // seconds.
        List<Intent> started = new ArrayList<>();
        await(() -> {
            for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return condition.getAsBoolean() || opened(started, AgreementActivity.class) != null;
        });
        return started;
    }

    /** The intent among those started that opens the screen, or null. */
    private static Intent opened(List<Intent> started, Class<?> screen) {
        // Returns the first intent whose component names the class; intents without a component
        // are skipped.
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void homeAsksAUserUntilTheyAgreeToTheUserAgreement() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // A protocol with a title and URL is published, and this user has not agreed to it, so
            // home should start the agreement screen.
            server.state().put("protocol", new JSONObject().put("title", "Terms").put("url", server.url() + "/terms").toString());

            // With a condition that is never true, the drain ends only when the agreement intent
            // shows up or the wait runs out.
            Intent prompt = opened(startedUntil(openHome("me-8"), () -> false), AgreementActivity.class);
            AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class, prompt).setup().get();
            assertEquals("Terms", screen.getTitleBar().getTopTitleView().getText().toString());
            assertEquals(server.url() + "/terms", shadowOf((WebView) screen.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
            screen.findViewById(R.id.btn_agree).performClick();
            // The agree button finishes the screen once the server accepts, so finishing is
            // awaited before home is opened again.
            await(screen::isFinishing);
            // On the second open the wait ends when the agreement is recorded for the current
            // user, and by then no agreement screen may have been started.
            assertNull(opened(startedUntil(openHome("me-8"),
                    () -> FocusPrefs.hasAgreedProtocol(AccountUtils.getCurrentUserKey())), AgreementActivity.class));
            assertTrue(FocusPrefs.hasAgreedProtocol(AccountUtils.getCurrentUserKey()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aUserAgreementAnsweredAfterASecondDoesNotCrashHome() throws Exception {
        LocalServer server = LocalServer.start();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors RxJava cannot deliver go into this list instead of the default handler, so the
        // test can assert that none occurred; the handler is cleared in finally.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            AtomicBoolean answered = new AtomicBoolean();
            // The protocol endpoint sleeps 1.5 s before answering, which falls within await's
            // three-second limit.
            server.register("/openaccess/user/protocol", (call, state) -> {
                Thread.sleep(1500);
                answered.set(true);
                return LocalServer.Answer.ok(new JSONObject().put("data", new JSONObject().put("isAgree", true)).toString());
            });
            HomeMainFragmentActivity home = openHome("me-15");
            await(answered::get);
            assertTrue(answered.get());
            // An empty list means the late answer raised no undeliverable error, and home is still
            // not finishing.
            assertEquals(List.of(), errors);
            assertFalse(home.isFinishing());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            server.stop();
        }
    }

    @Test
    public void homeAsksANamelessUserOnTheirFirstLoginForTheirNameAndAnEmptyOneIsRefused() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // The account's user record has no name, which is the case in which home should ask
            // for one.
            server.state().put("account.me-12", new JSONObject().put("password", "pw").put("token", "tok-12")
                    .put("user", new JSONObject().put("id", "me-12")));
            // The condition is already true on the first pass, so await drains only the intents
            // started during setup and then returns without idling.
            Intent prompt = opened(startedUntil(loggedInHome(server, "me-12"), () -> true), ContactCompleteNameActivity.class);
            assertNotNull(prompt);
            ContactCompleteNameActivity screen = Robolectric.buildActivity(ContactCompleteNameActivity.class, prompt).setup().get();
            // Saving with an empty field shows a toast and leaves the screen open.
            screen.findViewById(R.id.btn_save_name).performClick();
            assertEquals("Enter your name first", ShadowToast.getTextOfLatestToast());
            ((EditText) screen.findViewById(R.id.et_name)).setText(" Ada ");
            screen.findViewById(R.id.btn_save_name).performClick();
            await(screen::isFinishing);
            assertEquals("Ada", Me.get().userName);
            assertEquals("Ada", ((JSONObject) server.state().get("person.me-12")).getString("userName"));
            // A second login is not a first one: no prompt.
            assertNull(opened(startedUntil(loggedInHome(server, "me-12"), () -> true), ContactCompleteNameActivity.class));
        } finally {
            server.stop();
        }
    }

    /**
     * Builds home from the intent that AppCenterTestSupport.logIn returns after logging the
     * account in against this server.
     */
    private static HomeMainFragmentActivity loggedInHome(LocalServer server, String account) throws Exception {
        return Robolectric.buildActivity(HomeMainFragmentActivity.class, AppCenterTestSupport.logIn(server, account)).setup().get();
    }

    @Test
    public void aCommandPushedByTheServerReachesItsHandler() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            openHome("me-4");
            // openHome must leave the IM connection up so that pushes from the server arrive.
            assertTrue(ImConnection.getInstance().isConnected());
            @SuppressWarnings("unchecked")
            List<JSONObject> messages = (List<JSONObject>) server.state()
                    .computeIfAbsent("im.message", k -> new CopyOnWriteArrayList<JSONObject>());
            messages.add(new JSONObject().put("msgId", "p-1").put("groupId", "g-9").put("content", "pushed")
                    .put("msgType", 2).put("updateTime", "0099"));

            // Handlers that post to the bus (contacts, cloudwork) run on the main thread; later commands still arrive.
            server.push("{\"cmd\":\"extSystemMsg\",\"data\":{\"msgFromSystem\":[{\"system\":\"contacts\",\"updateTime\":900,"
                    + "\"msg\":{\"newPartner\":2}},{\"system\":\"cloudwork\",\"updateTime\":900,\"msg\":{\"cardName\":\"push\"}}]}}");
            // The message command follows the extSystemMsg push, so it shows that later commands
            // are still handled after those handlers post to the bus.
            server.push("{\"cmd\":\"message\",\"data\":{\"lastUpdateTime\":\"0099\"}}");

            // The pushed message is fetched asynchronously, so the wait ends once it appears in
            // the cache.
            await(() -> Cache.getMessage("p-1") != null);
            assertEquals("pushed", Cache.getMessage("p-1").content);
            // Each system's handler applied its part: the contacts one stored the partner count
            // and the cloudwork one stored its update time.
            assertEquals(2, UserPrefs.getRecommendExtFriendCount());
            assertEquals(900, ConfigPrefs.getInstance().getLong("portalCloudWorkCmdUpdateTime"));
        } finally {
            server.stop();
        }
    }
}
