/*
 * Opens Flutter container pages in Robolectric and talks to them over MethodChannels on the
 * engine's Dart executor, as Dart code would. call records whether the native side answered,
 * failed or had no handler, along with the reply, in a two-element array. The tests read that
 * array right after invoking, so they depend on the reply arriving synchronously. openAbout goes
 * through FlutterIntentBuilder and builds the container from the intent it produced, so the route
 * reaches the page the way the app sends it. The update checks poll for a toast while a
 * LocalServer serves the latest client version.
 */
package com.galvonex.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galvonex.ui.activity.ColorEggsActivity;
import com.melvenix.android.coloreggs.AppEnvCheckActivity;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class FlutterPageTest {

    private Object[] call(io.flutter.plugin.common.BinaryMessenger messenger, String api, String method, Object args) {
        // Index 0 holds ok, error or none; index 1 holds the success value and stays null
        // otherwise.
        Object[] out = new Object[2];
        new MethodChannel(messenger, api).invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object r) { out[0] = "ok"; out[1] = r; }
            public void error(String c, String m, Object d) { out[0] = "error"; }
            public void notImplemented() { out[0] = "none"; }
        });
        return out;
    }

    private static ActivityController<YZJFlutterContainerActivity> openAbout() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterIntentBuilder.create(from).setRouteName("about").start();
        // getNextStartedActivity captures the intent instead of launching it, so the test builds
        // the container itself.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(YZJFlutterContainerActivity.class, intent).setup();
    }

    @Test
    public void aboutPageOpensFromBuilderAndAnswersItsChannels() {
        ActivityController<YZJFlutterContainerActivity> controller = openAbout();
        YZJFlutterContainerActivity page = controller.get();
        io.flutter.plugin.common.BinaryMessenger messenger = page.getFlutterEngine().getDartExecutor();

        Map<?, ?> config = (Map<?, ?>) call(messenger, "NativeApi", "getNativeConfig", null)[1];
        assertEquals("about", config.get("routeName"));
        assertEquals("1.0.0", config.get("version"));
        assertEquals(com.galvonex.language.LanguageManager.getLanguage(), config.get("locale"));
        // The config map holds the theme color as a Long, so the int color is widened before
        // comparing.
        assertEquals((long) page.getColor(com.melvenix.client.R.color.fc18), config.get("themeColor"));
        assertEquals(Arrays.asList(5L, 3L), call(messenger, "AboutPageApi", "content", null)[1]);
        assertEquals(Boolean.TRUE, call(messenger, "AboutPageApi", "needHighSet", null)[1]);
        // An unknown method on a registered channel reports not implemented rather than an error.
        assertEquals("none", call(messenger, "AboutPageApi", "unknown", null)[0]);

        // the dismiss call closes the page; closing releases the channels and the engine
        call(messenger, "NativeApi", "setDismiss", true);
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        // After destroy the About channel has no handler, so the same call reports none.
        assertEquals("none", call(messenger, "AboutPageApi", "content", null)[0]);
        assertTrue(page.getFlutterEngine().isDestroyed());
    }

    @Test
    public void checkForUpdateSaysUpToDateOrShowsTheNewerVersion() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            JSONObject latest = new JSONObject().put("version", "1.0.0").put("notes", "Fixes");
            server.state().put("client.version", latest);
            io.flutter.plugin.common.BinaryMessenger messenger = openAbout().get().getFlutterEngine().getDartExecutor();
            // Both calls pass the same function value; only the served version changes between
            // them, from equal to newer, which flips the toast.
            call(messenger, "AboutPageApi", "setFunction", 5L);
            await("This is the newest version");
            // Changing the stored object in place changes the next reply, since the state map
            // holds this same instance.
            latest.put("version", "1.1.0");
            call(messenger, "AboutPageApi", "setFunction", 5L);
            await("New version 1.1.0");
        } finally {
            server.stop();
        }
    }

    @Test
    public void checkForUpdateAnswersWhenTheTappedFunctionArrivesAsASmallInt() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            server.state().put("client.version", new JSONObject().put("version", "1.1.0").put("notes", "Fixes"));
            io.flutter.plugin.common.BinaryMessenger messenger = openAbout().get().getFlutterEngine().getDartExecutor();
            // Flutter's codec hands a small Dart int over as an Integer.
            assertEquals("ok", call(messenger, "AboutPageApi", "setFunction", 5)[0]);
            await("New version 1.1.0");
        } finally {
            server.stop();
        }
    }

    private static void await(String toast) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, then asserts, so a missing toast
        // fails and shows the last toast text.
        for (int i = 0; i < 250 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void highSetOpensColorEggsWhoseEntryStartsTheEnvironmentCheck() {
        YZJFlutterContainerActivity page = openAbout().get();
        call(page.getFlutterEngine().getDartExecutor(), "AboutPageApi", "goHighSet", null);
        // Each hop builds the next activity from the intent the previous one started: goHighSet
        // leads to ColorEggsActivity, and its private check entry leads to AppEnvCheckActivity.
        ColorEggsActivity eggs = Robolectric.buildActivity(ColorEggsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        eggs.findViewById(R.id.tv_private_check).performClick();
        AppEnvCheckActivity check = Robolectric.buildActivity(AppEnvCheckActivity.class, shadowOf(eggs).getNextStartedActivity()).setup().get();
        String list = ((TextView) check.findViewById(R.id.tv_private_check_list)).getText().toString();
        // The environment check list must name this app's own package; the list text serves as the
        // failure message.
        assertTrue(list, list.contains(check.getPackageName()));
    }

    @Test
    public void otherRoutesGetOnlyTheDefaultChannel() {
        // No route is set on this intent, so the page falls back to "home" and registers no About
        // channel.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YZJFlutterContainerActivity.class);
        YZJFlutterContainerActivity page = Robolectric.buildActivity(YZJFlutterContainerActivity.class, intent).setup().get();
        io.flutter.plugin.common.BinaryMessenger messenger = page.getFlutterEngine().getDartExecutor();
        Map<?, ?> config = (Map<?, ?>) call(messenger, "NativeApi", "getNativeConfig", null)[1];
        assertEquals("home", config.get("routeName"));
        assertEquals("none", call(messenger, "AboutPageApi", "content", null)[0]);
    }
}
