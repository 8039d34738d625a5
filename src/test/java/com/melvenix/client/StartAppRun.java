/*
 * Drives a start of the app as a manual run that prints each screen it reaches instead of
 * asserting. launch builds the launcher activity, stores it in the field current, and waits
 * through awaitNext for the next screen it starts. If that screen is the privacy screen, the run
 * agrees and hands the result and a storage grant back to the stored StartActivity, then waits
 * again; this branch relies on launch having set current first. With the start.loggedIn system
 * property, it seeds a demo account on the local server, passes the guide and login screens, and
 * launches once more.
 */
package com.melvenix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.guide.GuideActivity;
import com.galvonex.permission.Permissions;
import com.galvonex.privacy.StartPrivacyActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.activity.StartActivity;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, as Android does: the Application, then the launcher activity, and
 * prints the screens it goes through. -Dstart.loggedIn=true goes on through the guide and logs in
 * on the login screen with an account of the local server, then starts the app again.
 * Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppRun {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        MelvenixApplication app = MelvenixApplication.getInstance();
        System.out.println("Application created: " + app.getClass().getName() + ", backend at " + server.url());
        // Gives the files directory equal total, free and available block counts, so StatFs
        // queries on it report all blocks free.
        ShadowStatFs.registerStats(app.getFilesDir(), 25600, 25600, 25600);

        Intent next = launch(app);
        if (next.getComponent().getClassName().equals(StartPrivacyActivity.class.getName())) {
            // current still holds the StartActivity that launch built, which is the one waiting
            // for the privacy result.
            StartActivity start = (StartActivity) current;
            StartPrivacyActivity privacy = Robolectric.buildActivity(StartPrivacyActivity.class, next).setup().get();
            privacy.findViewById(R.id.btn_privacy_agree).performClick();
            System.out.println("The user agrees to the privacy policy and allows storage");
            // The privacy screen's result is handed back to StartActivity by hand, since the two
            // activities are built separately here.
            shadowOf(start).receiveResult(next, Activity.RESULT_OK, null);
            shadowOf(app).grantPermissions(Permissions.STORAGE);
            // Both grant results are 0, which is PackageManager.PERMISSION_GRANTED, matching the
            // grant just made; 1001 is passed as the request code StartActivity receives.
            start.onRequestPermissionsResult(1001, Permissions.STORAGE, new int[]{0, 0});
            next = awaitNext(start);
            System.out.println("It moves to: " + next.getComponent().getClassName());
        }
        // Boolean.getBoolean reads a system property, so this branch runs only when
        // -Dstart.loggedIn=true is set and the screen reached so far is the guide.
        if (Boolean.getBoolean("start.loggedIn") && next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            // The record keyed account.demo holds the password demo that the login form types
            // below, plus a token, token secret and user.
            server.state().put("account.demo", new JSONObject().put("password", "demo").put("token", "demo-token")
                    .put("tokenSecret", "demo-secret").put("user", new JSONObject().put("id", "demo-1").put("name", "Demo User").put("eid", "e-demo")));
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
            guide.findViewById(R.id.guide_start).performClick();
            // The guide's button is expected to start the login screen at once, so its intent is
            // taken directly without waiting.
            next = shadowOf(guide).getNextStartedActivity();
            System.out.println("The guide's button moves to: " + next.getComponent().getClassName());
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            ((EditText) login.findViewById(R.id.login_account)).setText("demo");
            ((EditText) login.findViewById(R.id.login_password)).setText("demo");
            login.findViewById(R.id.login_submit).performClick();
            System.out.println("The user logs in as demo (an account on the local server)");
            next = awaitNext(login);
            System.out.println("It moves to: " + next.getComponent().getClassName());
            System.out.println("The app is started again");
            // The second launch reuses the same Application, so it starts with whatever state the
            // login left behind.
            launch(app);
        }
        server.stop();
    }

    /**
     * Set by launch and read by the privacy branch of start.
     */
    private Activity current;

    /** Launches the manifest's launcher activity and prints where it moves to. */
    private Intent launch(MelvenixApplication app) throws InterruptedException {
        // The launch intent comes from the manifest through the package manager, while the screen
        // itself is built as StartActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        System.out.println("Launcher activity shown: " + current.getClass().getName());
        Intent next = awaitNext(current);
        System.out.println("It moves to: " + next.getComponent().getClassName());
        return next;
    }

    /** The next screen the activity opens, skipping the system's permission request. */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        // At most 300 rounds: each advances the main looper by 100 ms of simulated time and then
        // sleeps 10 ms of real time, about 30 s simulated in all before the AssertionError.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // getNextStartedActivity removes what it returns, so an intent without a component,
            // such as the system's permission request, is dropped and the loop goes on.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the screen did not move on");
    }
}
