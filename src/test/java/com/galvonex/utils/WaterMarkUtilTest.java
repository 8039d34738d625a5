/*
 * Tests watermark text end to end: an admin posts two lines to a local server, WaterMarkUtil
 * fetches them into FocusPrefs, and a view gets a WatermarkDrawable background that draws them. It
 * also tests the fallback lines stored after a failed fetch, and how a name is masked. setUp
 * starts the server and fills the Me profile that the fallback and the masking read, and tearDown
 * stops the server. Each requestWatermark is followed by awaitWatermarkFetch, because the test
 * polls for the stored result rather than reading it at once.
 */
package com.galvonex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.ui.view.WatermarkCache;
import com.galvonex.ui.view.WatermarkDrawable;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkUtilTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Each test starts from these profile values. The failed-fetch test expects the phone as
        // its second line, and the masking test takes its suffixes from the phone and the email.
        Me.get().name = "Alexander";
        Me.get().defaultPhone = "5550001234";
        Me.get().email = "alex@corp.example";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitWatermarkFetch() throws InterruptedException {
        // Polls up to 200 rounds of 10 ms, about 2 s, and stops once a second watermark is stored.
        // It never fails by itself, so a fetch that never lands shows up in the asserts that
        // follow.
        for (int i = 0; i < 200 && FocusPrefs.getSecondWatermark().isEmpty(); i++) {
            Thread.sleep(10);
            // Idling the main looper runs whatever work has been posted there.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchedWatermarkIsStoredAndDrawn() throws Exception {
        HttpURLConnection admin = (HttpURLConnection) new URL(server.url() + "/gateway/openorg/watermark/setWatermark").openConnection();
        admin.setDoOutput(true);
        try (OutputStream out = admin.getOutputStream()) {
            out.write("{\"firstWatermark\":\"Acme\",\"secondWatermark\":\"Alex 1234\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, admin.getResponseCode());

        WaterMarkUtil.requestWatermark();
        awaitWatermarkFetch();
        assertEquals("Acme", FocusPrefs.getFirstWatermark());
        assertEquals("Alex 1234", FocusPrefs.getSecondWatermark());

        View view = new View(MelvenixApplication.getContext());
        WaterMarkUtil.applyDefaultWatermark(MelvenixApplication.getContext(), view);
        assertTrue(view.getBackground() instanceof WatermarkDrawable);
        // A drawable paints inside its bounds, so they are set to match the 200 by 100 bitmap
        // before drawing.
        view.getBackground().setBounds(0, 0, 200, 100);
        view.getBackground().draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        Bitmap marks = WatermarkCache.INSTANCE.getMarkBitmap(new String[]{"Acme", "Alex 1234"},
                MelvenixApplication.getContext().getColor(R.color.watermark_textcolor_chat), 200, 100);
        assertEquals(200, marks.getWidth());
    }

    @Test
    public void failedFetchStoresDefaultsAndIsNotRetriedTheSameDay() throws Exception {
        // A user who has not given a name yet is marked by the phone number.
        Me.get().name = null;
        WaterMarkUtil.requestWatermark();
        awaitWatermarkFetch();
        assertEquals("Internal use only", FocusPrefs.getFirstWatermark());
        assertEquals("5550001234", FocusPrefs.getSecondWatermark());
        // A failed fetch still clears the request flag, which is what keeps it from being retried
        // the same day.
        assertTrue(!FocusPrefs.isWatermarkRequestNeeded());
    }

    @Test
    public void maskNameKeepsFourCharactersAndAContactSuffix() {
        // With the set-up phone, a short name keeps all its letters and gains the phone's last
        // four digits, so Ali becomes Ali1234; an empty name gives the whole phone.
        assertEquals("Ali1234", WaterMarkUtil.maskName("Ali"));
        assertEquals("5550001234", WaterMarkUtil.maskName(""));
        Me.get().defaultPhone = "";
        // With no phone, the suffix comes from the email: the name is cut to four characters and
        // followed by alex, the part before the at sign. With both contacts empty, even a name
        // masks to an empty string.
        assertEquals("Alexalex", WaterMarkUtil.maskName("Alexander"));
        assertEquals("alex", WaterMarkUtil.maskName(""));
        Me.get().email = "";
        assertEquals("", WaterMarkUtil.maskName("Alexander"));
    }
}
