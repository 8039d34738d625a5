/*
 * Drives the app's launch flow under Robolectric. Each test builds a screen from a launcher or
 * view intent, then follows the intents it starts, building each next screen from the intent the
 * previous one fired. Tests that need the backend start a LocalServer, seed its state map with
 * accounts, people, apps or meeting rooms, and stop it in a finally block. Screens that move on
 * only after background work are polled with awaitNextScreen, which advances the main looper and
 * sleeps so worker threads can finish. setUp runs before each test so each start sees a device id
 * and enough free storage.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;
import com.galvonex.newappcenter.AppCenterTestSupport;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.permission.Permissions;
import com.galvonex.privacy.StartPrivacyActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.data.prefs.settings.AppSettingsPrefs;
import com.melvenix.android.data.prefs.settings.UserAccountPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.XTNavOrgLastFragmentActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.MeetingSchemeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The three counts are total, free and available blocks. At the shadow's 4096-byte block size,
     * 100 * 256 = 25,600 blocks is 104,857,600 bytes.
     */
    @Before
    public void setUp() {
        // An install that has its device id already (a fresh one gets it when the policy is agreed).
        com.galvonex.utils.DeviceIdManager.getInstance().init(false, false);
        // 100 MB free: the start screen quits when less than 5 MB is left.
        ShadowStatFs.registerStats(MelvenixApplication.getContext().getFilesDir(), 100 * 256, 100 * 256, 100 * 256);
    }

    static Intent launcherIntent() {
        // Asks the package manager for the manifest's launcher entry, so the start screen is built
        // as the home screen would launch it. The call returns null if no launcher activity is
        // declared.
        PackageManager pm = MelvenixApplication.getContext().getPackageManager();
        return pm.getLaunchIntentForPackage(MelvenixApplication.getContext().getPackageName());
    }

    /** Runs the main looper until the screen has moved on, on its own thread. */
    static Intent awaitNextScreen(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // At most 300 rounds. Each round moves the looper clock 100 ms, so posts delayed up to 30
        // s of simulated time can fire. The real 10 ms sleeps give worker threads about 3 s in
        // all.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes the intent it returns, so a caller that needs it
            // again must keep this result.
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        // Null once the rounds run out; callers then fail on the null.
        return null;
    }

    @Test
    public void freshInstallShowsPrivacyThenGoesToTheGuide() throws Exception {
        // setup() runs create, start and resume. With the policy not yet accepted, the first
        // screen the start screen fires is the privacy page.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartPrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        // Built from the very intent the start screen fired, so its extras match a real launch.
        StartPrivacyActivity policy = Robolectric.buildActivity(StartPrivacyActivity.class, privacy).setup().get();
        policy.findViewById(R.id.btn_privacy_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertFalse(AppSettingsPrefs.shouldShowStartPrivacy());
        // Robolectric does not pass results between activities built this way, so the test hands
        // RESULT_OK back to the start screen as the platform would.
        shadowOf(activity).receiveResult(privacy, Activity.RESULT_OK, null);
        // Agreeing asks for storage; the answer comes back as the permission result.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);
        // Calls the callback the platform would, with request code 1001 and a 0
        // (PackageManager.PERMISSION_GRANTED) for each entry. The shadow grant above makes later
        // permission checks agree.
        activity.onRequestPermissionsResult(1001, Permissions.STORAGE, new int[]{0, 0});

        Intent next = awaitNextScreen(activity);
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The path to the guide must have stored a recorded version; only its being non-empty is
        // checked, not its value.
        assertFalse(CommonPrefs.getInstance().getStringValue("recorded_version").isEmpty());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.guide_pager)).getAdapter().getCount());
        guide.findViewById(R.id.guide_start).performClick();
        // The start button goes to login and finishes the guide, so back does not return to it.
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginWithAServerAccountGoesHomeAndTheNextStartToo() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // One account under the key account.<name>: the password, the token pair, and the user
            // record the login should copy into Me.
            server.state().put("account.ada", new JSONObject().put("password", "pw").put("token", "tok-1")
                    .put("tokenSecret", "sec-1").put("user", new JSONObject().put("id", "u-1").put("name", "Ada")));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            EditText password = login.findViewById(R.id.login_password);
            ((EditText) login.findViewById(R.id.login_account)).setText("ada");

            // With the password left empty, the click is refused locally: a toast shows and no
            // login account is saved.
            login.findViewById(R.id.login_submit).performClick();
            assertEquals("Enter your account and password", ShadowToast.getTextOfLatestToast());
            assertEquals("", UserPrefs.getLoginAccount());

            password.setText("wrong");
            login.findViewById(R.id.login_submit).performClick();
            // A wrong password needs a server round trip. The loop sleeps 20 ms and drains the
            // main looper, up to 100 times, until the failure toast shows.
            for (int i = 0; i < 100 && !"Wrong account or password".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
            assertFalse(CommonPrefs.isLoggedIn());

            password.setText("pw");
            login.findViewById(R.id.login_submit).performClick();
            assertEquals(HomeMainFragmentActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
            assertTrue(login.isFinishing());
            // The password is kept in the sensitive store, not in the plain preferences.
            assertEquals("pw", UserAccountPrefs.getPassword());
            // Mode 0 is Context.MODE_PRIVATE. The plain user-account file must not hold a password
            // key.
            assertFalse(login.getSharedPreferences("melvenix_user_account", 0).contains("password"));

            // The restart needs the policy accepted and storage granted, so the start screen goes
            // straight to its routing.
            AppSettingsPrefs.setStartPrivacyAccepted();
            shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);
            // A new process: the user is taken back from what the login kept.
            ReflectionHelpers.setStaticField(Me.class, "instance", null);
            StartActivity restart = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
            assertEquals(HomeMainFragmentActivity.class.getName(), awaitNextScreen(restart).getComponent().getClassName());
            // These values can only come from what the login stored, since the Me instance was
            // cleared before the restart.
            assertEquals("u-1", Me.get().userId);
            assertEquals("Ada", Me.get().name);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void aFreshLoginSetsTheAccountUpSoTheAppStoreAndMyTeamLoad() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // Publishes one app; the store list below waits for exactly that one row.
            AppCenterTestSupport.publish(server, "{appId:'28',appName:'Mail',categoryId:1,categoryName:'Tools'}");
            // Two unassigned members. p28 is named in the list; p29 is not, and its name is only
            // in the person.p29 record.
            server.state().put("org.unallotPersons", Arrays.asList(new JSONObject().put("personId", "p28").put("name", "Ada"),
                    new JSONObject().put("personId", "p29")));
            server.state().put("person.p29", new JSONObject().put("id", "p29").put("name", "Bo"));
            // Home is built from the intent AppCenterTestSupport.logIn gives for user u-28, so it
            // opens as that signed-in account.
            HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    AppCenterTestSupport.logIn(server, "u-28")).setup().get();

            RecyclerView footer = (RecyclerView) home.getFooterGridView();
            // The tab is found by the adapter's index for the workbench type rather than a fixed
            // position. findViewByPosition returns null if that tab is not laid out.
            footer.getLayoutManager().findViewByPosition(((TabMenuAdapter) footer.getAdapter()).indexOf(MenuType.WORKBENCH)).performClick();
            // Runs the tab switch's posted work before the app store entry is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.fag_workbench_appstore).performClick();
            AppCenterActivity store = Robolectric.buildActivity(AppCenterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            RecyclerView apps = store.findViewById(R.id.rv_app_list);
            AppCenterTestSupport.await(() -> apps.getAdapter().getItemCount() == 1);

            // My team: its unnamed member is synced with the server's name for it, the named one the login's contact sync stored.
            home.findViewById(R.id.tv_nav_customer_company).performClick();
            XTNavOrgLastFragmentActivity team = Robolectric.buildActivity(XTNavOrgLastFragmentActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            ListView members = team.findViewById(R.id.org_last_listview);
            // Waits for the loading dialog to close and both members to show. Position 1 is p29,
            // named from its person record.
            AppCenterTestSupport.await(() -> !LoadingHelper.getInstance().isShowing() && members.getCount() == 2);
            assertEquals("Bo", ((PersonDetail) members.getItemAtPosition(1)).name);
        } finally {
            HomeMainFragmentActivity.finishHomeMain();
            server.stop();
        }
    }

    @Test
    public void meetingLinkOpensThatMeeting() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
            rooms.put("r-7", new JSONObject().put("roomId", "r-7").put("meetingType", 2));
            server.state().put("meeting.rooms", rooms);
            AppSettingsPrefs.setStartPrivacyAccepted();
            shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://meeting?roomId=r-7"));
            PackageManager pm = MelvenixApplication.getContext().getPackageManager();
            // The view intent must resolve to StartActivity, so the manifest's intent filter for
            // this scheme is what lets links in.
            assertEquals(StartActivity.class.getName(), pm.resolveActivity(link, 0).activityInfo.name);

            StartActivity start = Robolectric.buildActivity(StartActivity.class, link).setup().get();
            // With the policy accepted, the start screen hands the link to the scheme page and
            // finishes, all within setup().
            Intent page = shadowOf(start).getNextStartedActivity();
            assertEquals(MeetingSchemeActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(start.isFinishing());

            MeetingSchemeActivity scheme = Robolectric.buildActivity(MeetingSchemeActivity.class, page).setup().get();
            // The scheme page looks the room up on the server, then opens the meeting with a
            // MeetingCtoModel under the Model extra.
            Intent meeting = awaitNextScreen(scheme);
            assertEquals(MeetingActivity.class.getName(), meeting.getComponent().getClassName());
            assertEquals("r-7", ((MeetingCtoModel) meeting.getSerializableExtra("Model")).getRoomId());

            // A link to a room the server doesn't have: the server's error shows and the page closes.
            StartActivity again = Robolectric.buildActivity(StartActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("cloudhub://meeting?roomId=room-404"))).setup().get();
            MeetingSchemeActivity missing = Robolectric.buildActivity(MeetingSchemeActivity.class,
                    shadowOf(again).getNextStartedActivity()).setup().get();
            // There is no next screen to wait for here. The loop advances up to 300 × 100 ms of
            // looper time until the page finishes itself.
            for (int i = 0; i < 300 && !missing.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
            // The toast text is the server's own error for the unknown room id.
            assertEquals("no room room-404", ShadowToast.getTextOfLatestToast());
            assertTrue(missing.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void loggedInAccountGoesHome() throws Exception {
        AppSettingsPrefs.setStartPrivacyAccepted();
        CommonPrefs.setLoggedIn(true);
        AppPrefs.getInstance().setOpenToken("open-token");
        // Logged in with an open token, policy accepted and storage granted, the start screen can
        // route straight home.
        shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        Intent next = awaitNextScreen(activity);

        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so false proves the extra was set to false, not merely absent.
        assertFalse(next.getBooleanExtra("LOGIN_PALY_ANIMATION", true));
        // The start must have written the done marker for this upgrade key on its way home.
        assertTrue(CommonPrefs.isUpgradeDone("8_1_0_1"));
        // Waits up to about a second of real time for the start screen to finish after home was
        // started.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedOutAccountWithALoginNameGoesToLogin() throws Exception {
        AppSettingsPrefs.setStartPrivacyAccepted();
        // The login name is written straight into the emp_app_prefs file with no logged-in flag,
        // so the start screen sees a known but logged-out user.
        new com.melvenix.android.util.SharedPrefs("emp_app_prefs").putString("login_user_name", "alex");
        shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        Intent next = awaitNextScreen(activity);

        assertEquals("com.galvonex.account.login.activity.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void launchLinkGoesToTheSchemeDelegates() {
        AppSettingsPrefs.setStartPrivacyAccepted();
        shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);
        // A launcher action carrying a data URI: the link is routed by its host even without a
        // view action.
        Intent intent = launcherIntent().setData(Uri.parse("cloudhub://voiceMeeting"));

        // No waiting is needed; the delegate's toast is shown during setup().
        Robolectric.buildActivity(StartActivity.class, intent).setup();

        // The meeting module's scheme delegate claims the retired host.
        assertEquals("Voice meeting is no longer supported", ShadowToast.getTextOfLatestToast());
    }
}
