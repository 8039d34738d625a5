/*
 * Runs the app center against a local server after logging in through the login screen. Apps
 * published on the server must appear by category, a tap must launch what AppLauncher builds, and
 * an admin must reach a searchable manage page while an ordinary user's menu hides that entry.
 * Further tests check that an order set by dragging on the sort page survives a refetch, how
 * AppLauncher opens each type and address form, and that the list sync fetches only for a newer
 * list time. tearDown closes the database before resetting RoomManager and then stops the server.
 */
package com.galvonex.newappcenter;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static com.galvonex.newappcenter.AppCenterTestSupport.drag;
import static com.galvonex.newappcenter.AppCenterTestSupport.publish;
import static com.galvonex.newappcenter.AppCenterTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.adapter.AppCategoryAdapter;
import com.galvonex.newappcenter.data.AppSortedEntity;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.newappcenter.ui.manage.AppManageActivity;
import com.galvonex.newappcenter.util.AppCenterUpdater;
import com.galvonex.newappcenter.util.AppLauncher;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.data.prefs.AppPrefs;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.room.base.RoomManager;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // The login opens the user's databases, as it does in the app.
        AppCenterTestSupport.logIn(server, "appcenter");
    }

    @After
    public void tearDown() {
        // getDatabase is called before reset, so the database closed is the one that this test's
        // login opened.
        RoomManager.getDatabase().close();
        RoomManager.reset();
        server.stop();
    }

    /**
     * Builds the entity in memory only; nothing is stored in the database or published to the
     * server.
     */
    private static AppEntity app(String id, String name, int type) {
        AppEntity app = new AppEntity();
        app.setAppId(id);
        app.setAppName(name);
        app.setAppType(type);
        return app;
    }

    /** The category names, each followed by its apps' names, as the app center's list shows them. */
    private static List<String> shown(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // The adapter's data list is read rather than the child views, so the result does not
        // depend on which rows are laid out.
        for (AppSortedEntity category : ((AppCategoryAdapter) list.getAdapter()).getDataList()) {
            texts.add(category.getCategoryName());
            for (AppEntity app : category.getApps()) {
                texts.add(app.getAppName());
            }
        }
        return texts;
    }

    /**
     * Each call clicks the menu button and searches the latest popup window's content, so every
     * call opens the popup anew.
     */
    private static View menuEntry(AppCenterActivity center, int id) {
        center.findViewById(R.id.tv_menu).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void appCenterListsTheServersAppsByCategoryAndATapLaunchesTheApp() throws Exception {
        // The expected list puts Tools, with cseq 1, before Office, with cseq 2. Notes, the only
        // app here with fIsSelf set, appears under "Recently published" as well as under Tools.
        publish(server, "{appId:'11',appName:'Mail',appType:2,categoryId:2,categoryName:'Office',cseq:2}");
        publish(server, "{appId:'12',appName:'Notes',categoryId:1,categoryName:'Tools',cseq:1,fIsSelf:1}");
        // supportType without bit 4: not an app-center app, so the cache leaves it out
        publish(server, "{appId:'13',appName:'Kiosk',categoryId:1,categoryName:'Tools',cseq:1,supportType:1}");

        AppCenterActivity activity = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_app_list);
        // Three rows: the recently published row and the two categories; the app left out of the
        // cache adds none.
        await(() -> list.getChildCount() == 3);
        assertEquals(List.of("Recently published", "Notes", "Tools", "Notes", "Office", "Mail"), shown(list));

        // A tap on Mail starts the Intent that AppLauncher builds for it.
        tap(list.getChildAt(2).findViewById(R.id.rv_category_list), 0);
        // The launched Intent is taken off the queue first. AppLauncher is then called directly on
        // the stored entry for id 11, and the two Intents are compared by URI. This also shows
        // that the list fetch stored Mail, which sits first in the Office row at child 2, under id
        // 11.
        Intent launched = shadowOf(activity).getNextStartedActivity();
        AppLauncher.openApp(activity, RoomManager.getAppCenterDao().findById("11"));
        assertEquals(shadowOf(activity).getNextStartedActivity().toUri(0), launched.toUri(0));
    }

    /** Home opens for this user of the local server and asks whether the user may manage apps. */
    private static void homeAs(String userId, boolean admin) throws Exception {
        // Login state and the user id are set directly on CommonPrefs and the Me object, not
        // through the login screen, so home opens for this id.
        CommonPrefs.setLoggedIn(true);
        Me.get().userId = userId;
        Me.get().name = userId;
        Robolectric.buildActivity(HomeMainFragmentActivity.class,
                new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup();
        // await fails the test if the flag has not taken the expected value within about 4 s, that
        // is, 200 rounds of 20 ms.
        await(() -> FocusPrefs.isAppManageEnabled() == admin);
    }

    @Test
    public void anAdminsMenuLeadsToManageWhichListsAndSearchesTheAppsAndAnOrdinaryUsersHasNoManage() throws Exception {
        // These apps carry no category fields, and the manage list must still show all three of
        // them.
        for (String app : new String[]{"{appId:'1',appName:'Mail'}", "{appId:'2',appName:'Calendar'}", "{appId:'3',appName:'Maps'}"}) {
            publish(server, app);
        }
        // Each user's server entry is keyed by "person." plus the id, and isAdmin is 1 for the
        // admin and 0 for the ordinary user.
        server.state().put("person.admin-1", new JSONObject().put("id", "admin-1").put("isAdmin", 1));
        server.state().put("person.user-2", new JSONObject().put("id", "user-2").put("isAdmin", 0));
        // The finally block clears the user fields on Me and finishes home, so later tests do not
        // start as one of these users.
        try {
            homeAs("admin-1", true);
            AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
            menuEntry(center, R.id.ll_manage).performClick();
            // The manage screen is built from the Intent that the menu entry started, so it gets
            // whatever extras the app center put into that Intent.
            AppManageActivity activity = Robolectric.buildActivity(AppManageActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_manage_app_list);
            await(() -> list.getChildCount() == 3);

            ((EditText) activity.findViewById(R.id.et_search)).setText("ma");
            // Only Mail and Maps contain "ma" when case is ignored, so 2 items remain and Calendar
            // is filtered out.
            await(() -> list.getAdapter().getItemCount() == 2);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_list).getVisibility());
            ((EditText) activity.findViewById(R.id.et_search)).setText("zz");
            // A query that no name contains must replace the list with the no-result view: that
            // view becomes visible and fl_list goes.
            await(() -> activity.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.fl_list).getVisibility());

            // The same app center's menu, once home has asked for an ordinary user.
            homeAs("user-2", false);
            // center is the same activity that was built for the admin. The menu is opened anew,
            // so the entry follows the flag home has just set for the ordinary user.
            assertEquals(View.GONE, menuEntry(center, R.id.ll_manage).getVisibility());
        } finally {
            Me.get().userId = null;
            Me.get().name = null;
            HomeMainFragmentActivity.finishHomeMain();
        }
    }

    @Test
    public void anAppDraggedOverThreePlacesOnTheSortPageStaysThereAfterARefetch() throws Exception {
        // All four apps share category 1 and carry no order of their own. The drag moves position
        // 0 and Mail ends up after the other three, so the grid is expected to start with Mail.
        for (String name : new String[]{"Mail", "Calendar", "Maps", "Notes"}) {
            publish(server, "{appId:'" + name + "',appName:'" + name + "',categoryId:1,categoryName:'Office'}");
        }
        AppCenterActivity center = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        // Five texts: the Office category name followed by its four apps.
        await(() -> shown(center.findViewById(R.id.rv_app_list)).size() == 5);
        // This entry opens the sort page inside fl_child_page, so the grid is looked up there, not
        // in the main list.
        menuEntry(center, R.id.ll_custom).performClick();
        View sortPage = center.findViewById(R.id.fl_child_page);
        await(() -> sortPage.findViewById(R.id.rv_category_list) != null);
        RecyclerView grid = sortPage.findViewById(R.id.rv_category_list);
        await(() -> grid.getChildCount() == 4);

        // Mail, held, goes from the first place over Calendar, Maps and Notes.
        drag(grid, 0, 3);

        // Opened again, the app center fetches the server's list anew and keeps the order.
        publish(server, "{appId:'Wiki',appName:'Wiki',categoryId:1,categoryName:'Office',seq:5}");
        // A second activity makes the app center fetch the list again. Waiting for the newly
        // published app shows that the fresh list has arrived before the order is checked.
        AppCenterActivity again = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.rv_app_list);
        await(() -> shown(list).contains("Wiki"));
        // Mail has moved from place 0 to place 3, the other three have each moved up one, and the
        // newly published app, with seq 5, comes last.
        assertEquals(List.of("Office", "Calendar", "Maps", "Notes", "Mail", "Wiki"), shown(list));
    }

    @Test
    public void appLauncherOpensEachKindOfApp() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Type 2 opens a light-app link built from the app id alone.
        AppLauncher.openApp(activity, app("a2", "Light", 2));
        assertEquals("cloudhub://lightapp?appid=a2", shadowOf(activity).getNextStartedActivity().getDataString());

        // Type 5 builds its link from the pid, not from the app id.
        AppEntity account = app("a5", "Account", 5);
        account.setPid("p5");
        AppLauncher.openApp(activity, account);
        assertEquals("cloudhub://chat?pid=p5", shadowOf(activity).getNextStartedActivity().getDataString());

        // Type 0 with an address that has a scheme starts that address unchanged.
        AppEntity link = app("a6", "Link", 0);
        link.setAppAddress("cloudhub://meeting/start");
        AppLauncher.openApp(activity, link);
        assertEquals("cloudhub://meeting/start", shadowOf(activity).getNextStartedActivity().getDataString());

        // An address in this second scheme is routed instead: its path becomes the link's host,
        // and each query pair becomes a string extra, so uid=7 arrives as the extra uid.
        link.setAppAddress("xuntong:profile?uid=7");
        AppLauncher.openApp(activity, link);
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals("cloudhub://profile", routed.getDataString());
        assertEquals("7", routed.getStringExtra("uid"));

        // An address without a scheme is no link: the app opens by its type.
        AppEntity typed = app("a7", "Typed", 4);
        // Type 4 falls back to the light-app link and adds the address as the urlparam value after
        // the app id.
        typed.setAppAddress("abc");
        AppLauncher.openApp(activity, typed);
        assertEquals("cloudhub://lightapp?appid=a7&urlparam=abc", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anInternalAddressKeepsTheColonsInItsQueryValues() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppEntity link = app("a8", "Profile", 0);
        // Only the scheme's colon is a separator. The later colons, in the URL value and in 10:30,
        // must stay inside the extra values, while & still splits the pairs.
        link.setAppAddress("xuntong:profile?url=https://h.example/a&at=10:30");
        AppLauncher.openApp(activity, link);
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals("cloudhub://profile", routed.getDataString());
        assertEquals("https://h.example/a", routed.getStringExtra("url"));
        assertEquals("10:30", routed.getStringExtra("at"));
    }

    @Test
    public void specialConfirmedAndUnknownAppsFollowTheirRules() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // "My files": the first open goes to the guide (no screen registered here), later ones to the file app.
        AppEntity files = app("900003", "Files", 1);
        // This id is handled by its id, not its type. The first open starts nothing in this test,
        // and the second starts a fixed light app with the encoded parameter shown, so state is
        // kept between the two calls.
        AppLauncher.openApp(activity, files);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppLauncher.openApp(activity, files);
        assertEquals("cloudhub://lightapp?appid=101091498&urlparam=to%3Dyzj_file",
                shadowOf(activity).getNextStartedActivity().getDataString());

        AppEntity confirmed = app("a3", "Site", 3);
        confirmed.setAppAddress("https://example.com/site");
        // Type 3 asks first: nothing starts until the dialog's positive button is clicked, and
        // then the address itself is opened.
        AppLauncher.openApp(activity, confirmed);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://example.com/site", shadowOf(activity).getNextStartedActivity().getDataString());

        // An unknown type, 9 here, only shows the m_app_center_toast_50 text and starts no
        // activity.
        AppLauncher.openApp(activity, app("a9", "Odd", 9));
        assertEquals(activity.getString(R.string.m_app_center_toast_50), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void syncFetchesOnlyForANewerListTimeAndKeepsTheTimeOnlyAfterSuccess() throws Exception {
        // The first sync with a list time fetches and stores the app, and only then does the saved
        // list time take that value.
        publish(server, "{appId:'21',appName:'Wiki'}");
        AppCenterUpdater.INSTANCE.syncAppList("20240102");
        await(() -> RoomManager.getAppCenterDao().findById("21") != null);
        assertEquals("20240102", AppPrefs.getInstance().getAppSubTime());

        publish(server, "{appId:'22',appName:'Chat'}");
        // An older time and then the same time must both skip the fetch. The 200 ms sleep gives a
        // stray fetch time to land, yet app 22 must still be missing.
        AppCenterUpdater.INSTANCE.syncAppList("20240101");
        AppCenterUpdater.INSTANCE.syncAppList("20240102");
        Thread.sleep(200);
        assertNull(RoomManager.getAppCenterDao().findById("22"));

        // A newer time fetches again, and the new list brings app 22.
        AppCenterUpdater.INSTANCE.syncAppList("20240103");
        await(() -> RoomManager.getAppCenterDao().findById("22") != null);

        // With the server stopped, the sync for a newer time fails, and the saved time must stay
        // at the last time that synced.
        server.stop();
        AppCenterUpdater.INSTANCE.syncAppList("20240104");
        assertEquals("20240103", AppPrefs.getInstance().getAppSubTime());
        // A new server is started so that tearDown has a running server to stop.
        server = LocalServer.start();
    }
}
