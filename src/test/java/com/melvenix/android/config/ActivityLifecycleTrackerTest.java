/*
 * Checks that the application object and the environment helper report the same current activity:
 * the screen last resumed, null once it pauses, and a newly built screen after the first is
 * destroyed.
 */
package com.melvenix.android.config;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvonex.env.AppEnv;
import com.galvonex.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @Test
    public void tracksTheResumedActivityWhileTheAppsScreensLive() {
        // setup() drives create, start and resume, so the screen is already current when it
        // returns.
        ActivityController<GuideActivity> first = Robolectric.buildActivity(GuideActivity.class).setup();
        assertSame(first.get(), MelvenixApplication.getInstance().getCurrentActivity());
        assertSame(first.get(), AppEnv.getCurrentActivity());

        // Pausing alone clears the current activity, though the screen is still alive.
        first.pause();
        assertNull(MelvenixApplication.getInstance().getCurrentActivity());
        assertNull(AppEnv.getCurrentActivity());

        // A destroyed screen lets its hold on the tracker go; the app's and a new screen's stay.
        first.stop().destroy();
        GuideActivity second = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertSame(second, MelvenixApplication.getInstance().getCurrentActivity());
    }
}
