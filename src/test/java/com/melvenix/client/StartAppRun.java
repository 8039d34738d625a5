package com.melvenix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.permission.Permissions;
import com.galvonex.privacy.StartPrivacyActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, as Android does: the Application, then the launcher activity, and
 * prints the screens it goes through. -Dstart.loggedIn=true starts it with an account logged in.
 * Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppRun {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        MelvenixApplication app = MelvenixApplication.getInstance();
        System.out.println("Application created: " + app.getClass().getName() + ", backend at " + server.url());
        ShadowStatFs.registerStats(app.getFilesDir(), 25600, 25600, 25600);
        if (Boolean.getBoolean("start.loggedIn")) {
            System.out.println("An account is logged in on this device");
            new com.melvenix.android.util.SharedPrefs("melvenix_app_settings").putBoolean("start_privacy_accepted", true);
            com.galvonex.utils.DeviceIdManager.getInstance().init(false, false);
            CommonPrefs.setLoggedIn(true);
            AppPrefs.getInstance().setOpenToken("open-token");
            shadowOf(app).grantPermissions(Permissions.STORAGE);
        }

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        System.out.println("Launcher activity shown: " + start.getClass().getName());

        Intent next = awaitNext(start);
        System.out.println("It moves to: " + next.getComponent().getClassName());
        if (next.getComponent().getClassName().equals(StartPrivacyActivity.class.getName())) {
            StartPrivacyActivity privacy = Robolectric.buildActivity(StartPrivacyActivity.class, next).setup().get();
            privacy.findViewById(R.id.btn_privacy_agree).performClick();
            System.out.println("The user agrees to the privacy policy and allows storage");
            shadowOf(start).receiveResult(next, Activity.RESULT_OK, null);
            shadowOf(app).grantPermissions(Permissions.STORAGE);
            start.onRequestPermissionsResult(1001, Permissions.STORAGE, new int[]{0, 0});
            next = awaitNext(start);
            System.out.println("It moves to: " + next.getComponent().getClassName());
        }
        server.stop();
    }

    /** The next screen the start screen opens, skipping the system's permission request. */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the start screen did not move on");
    }
}
