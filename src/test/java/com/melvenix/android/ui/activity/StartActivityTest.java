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

import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.delegate.TestDelegates;
import com.galvonex.guide.GuideActivity;
import com.galvonex.permission.Permissions;
import com.galvonex.privacy.StartPrivacyActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.settings.AppSettingsPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        // An install that has its device id already (a fresh one gets it when the policy is agreed).
        com.galvonex.utils.DeviceIdManager.getInstance().init(false, false);
        // 100 MB free: the start screen quits when less than 5 MB is left.
        ShadowStatFs.registerStats(MelvenixApplication.getContext().getFilesDir(), 100 * 256, 100 * 256, 100 * 256);
        TestDelegates.schemeCalls.clear();
    }

    static Intent launcherIntent() {
        PackageManager pm = MelvenixApplication.getContext().getPackageManager();
        return pm.getLaunchIntentForPackage(MelvenixApplication.getContext().getPackageName());
    }

    /** Runs the main looper until the start screen has moved on, on its own thread. */
    static Intent awaitNextScreen(StartActivity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void freshInstallShowsPrivacyThenGoesToTheGuide() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartPrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        StartPrivacyActivity policy = Robolectric.buildActivity(StartPrivacyActivity.class, privacy).setup().get();
        policy.findViewById(R.id.btn_privacy_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(policy).getResultCode());
        assertFalse(AppSettingsPrefs.shouldShowStartPrivacy());
        shadowOf(activity).receiveResult(privacy, Activity.RESULT_OK, null);
        // Agreeing asks for storage; the answer comes back as the permission result.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);
        activity.onRequestPermissionsResult(1001, Permissions.STORAGE, new int[]{0, 0});

        Intent next = awaitNextScreen(activity);
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CommonPrefs.getInstance().getStringValue("recorded_version").isEmpty());
    }

    @Test
    public void loggedInAccountGoesHome() throws Exception {
        AppSettingsPrefs.setStartPrivacyAccepted();
        CommonPrefs.setLoggedIn(true);
        AppPrefs.getInstance().setOpenToken("open-token");
        shadowOf(MelvenixApplication.getInstance()).grantPermissions(Permissions.STORAGE);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class, launcherIntent()).setup().get();
        Intent next = awaitNextScreen(activity);

        assertEquals(HomeMainFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("LOGIN_PALY_ANIMATION", true));
        assertTrue(CommonPrefs.isUpgradeDone("8_1_0_1"));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedOutAccountWithALoginNameGoesToLogin() throws Exception {
        AppSettingsPrefs.setStartPrivacyAccepted();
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
        Intent intent = launcherIntent().setData(Uri.parse("test://first?x=1"));

        Robolectric.buildActivity(StartActivity.class, intent).setup();

        assertEquals(Arrays.asList("first:first"), TestDelegates.schemeCalls);
    }
}
