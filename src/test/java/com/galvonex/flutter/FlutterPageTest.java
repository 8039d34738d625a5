package com.galvonex.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.pigeon.PigeonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class FlutterPageTest {

    private Object[] call(io.flutter.plugin.common.BinaryMessenger messenger, String api, String method, Object args) {
        Object[] out = new Object[2];
        new MethodChannel(messenger, api).invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object r) { out[0] = "ok"; out[1] = r; }
            public void error(String c, String m, Object d) { out[0] = "error"; }
            public void notImplemented() { out[0] = "none"; }
        });
        return out;
    }

    @Test
    public void aboutPageOpensFromBuilderAndAnswersItsChannels() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterIntentBuilder.create(from).setRouteName("about").start();
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<YZJFlutterContainerActivity> controller =
                Robolectric.buildActivity(YZJFlutterContainerActivity.class, intent).setup();
        YZJFlutterContainerActivity page = controller.get();
        io.flutter.plugin.common.BinaryMessenger messenger = page.getFlutterEngine().getDartExecutor();

        PigeonUtils.NativeConfig config = (PigeonUtils.NativeConfig) call(messenger, "NativeApi", "getNativeConfig", null)[1];
        assertEquals("about", config.getRouteName());
        assertEquals(com.galvonex.language.LanguageManager.getLanguage(), config.getLocale());
        assertEquals((long) page.getColor(com.melvenix.client.R.color.fc18), (long) config.getThemeColor());
        assertEquals(Arrays.asList(5L, 3L), call(messenger, "AboutPageApi", "content", null)[1]);
        assertEquals(Boolean.TRUE, call(messenger, "AboutPageApi", "needHighSet", null)[1]);
        assertEquals("none", call(messenger, "AboutPageApi", "unknown", null)[0]);

        // the dismiss call closes the page; closing releases the channels and the engine
        call(messenger, "NativeApi", "setDismiss", true);
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertEquals("none", call(messenger, "AboutPageApi", "content", null)[0]);
        assertTrue(page.getFlutterEngine().isDestroyed());
    }

    @Test
    public void otherRoutesGetOnlyTheDefaultChannel() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YZJFlutterContainerActivity.class);
        YZJFlutterContainerActivity page = Robolectric.buildActivity(YZJFlutterContainerActivity.class, intent).setup().get();
        io.flutter.plugin.common.BinaryMessenger messenger = page.getFlutterEngine().getDartExecutor();
        PigeonUtils.NativeConfig config = (PigeonUtils.NativeConfig) call(messenger, "NativeApi", "getNativeConfig", null)[1];
        assertEquals("home", config.getRouteName());
        assertEquals("none", call(messenger, "AboutPageApi", "content", null)[0]);
    }
}
