/*
 * Tests the dynamic launcher shortcuts: one test checks the three published entries and their
 * target activities, and the other follows the check-in shortcut into its page against a local
 * server. The second test seeds two accounts into the server state and signs in with the first
 * account's token. It then opens the shortcut's intent and polls the page's list as check-ins
 * arrive, stopping the server in `finally`.
 */
package com.galvonex.shortcut;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.ListView;

import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.contact.MyNameCardActivity;
import com.galvonex.scan.CameraFetureBizActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DynamicShortcutHelperTest {

    @Test
    public void publishesCheckInCardAndScanShortcuts() {
        MelvenixApplication app = MelvenixApplication.getInstance();
        DynamicShortcutHelper.createDynamicShortcuts(app);

        Map<String, ShortcutInfo> shortcuts = new HashMap<>();
        // Shortcuts are indexed by id, so each one can be looked up regardless of the order
        // `ShortcutManager` returns them in.
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(info.getId(), info);
        }
        assertEquals(3, shortcuts.size());
        ShortcutInfo checkIn = shortcuts.get("checkIn_dyn");
        assertEquals(DailyAttendHomePageActivity.class.getName(), checkIn.getIntent().getComponent().getClassName());
        // The check-in shortcut's intent carries `autosign=true`.
        assertEquals(true, checkIn.getIntent().getBooleanExtra("autosign", false));
        assertEquals("Check in", checkIn.getShortLabel().toString());
        assertEquals(MyNameCardActivity.class.getName(), shortcuts.get("card_dyn").getIntent().getComponent().getClassName());
        assertEquals(CameraFetureBizActivity.class.getName(), shortcuts.get("scan_dyn").getIntent().getComponent().getClassName());
    }

    @Test
    public void theCheckInShortcutChecksInOnceAndListsTodaysCheckInsOfThisUserOnly() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // "ada" starts with no check-ins and "bob" already has one for now; the `ada` object
            // is kept, so the server's changes to it can be read back directly.
            JSONObject ada = new JSONObject().put("token", "tok-1");
            server.state().put("account.ada", ada);
            server.state().put("account.bob", new JSONObject().put("token", "tok-2").put("checkins",
                    new JSONArray().put(new JSONObject().put("time", System.currentTimeMillis()))));
            // The token "tok-1" belongs to "ada", so the page acts for her.
            UserPrefs.setToken("tok-1", "sec-1");
            MelvenixApplication app = MelvenixApplication.getInstance();
            DynamicShortcutHelper.createDynamicShortcuts(app);
            ShortcutInfo checkIn = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream()
                    .filter(info -> info.getId().equals("checkIn_dyn")).findFirst().get();

            DailyAttendHomePageActivity page = Robolectric.buildActivity(DailyAttendHomePageActivity.class, checkIn.getIntent()).setup().get();
            ListView list = page.findViewById(R.id.lv_checkins);
            // One row appears after the page opens and ada's record now holds one check-in, so the
            // page checked in once and did not list bob's entry.
            await(() -> list.getCount() == 1);
            assertEquals(1, ada.getJSONArray("checkins").length());
            // A manual tap adds a second check-in, and the list grows to two.
            page.findViewById(R.id.btn_checkin).performClick();
            await(() -> list.getCount() == 2);
            assertEquals(2, ada.getJSONArray("checkins").length());
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and idling the main looper each round, which is about
     * five seconds; it returns quietly on timeout, so the assertion that follows reports the
     * failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
