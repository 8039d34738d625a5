package com.galvonex.shortcut;

import static org.junit.Assert.assertEquals;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.contact.MyNameCardActivity;
import com.galvonex.scan.CameraFetureBizActivity;
import com.melvenix.android.config.MelvenixApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(info.getId(), info);
        }
        assertEquals(3, shortcuts.size());
        ShortcutInfo checkIn = shortcuts.get("checkIn_dyn");
        assertEquals(DailyAttendHomePageActivity.class.getName(), checkIn.getIntent().getComponent().getClassName());
        assertEquals(true, checkIn.getIntent().getBooleanExtra("autosign", false));
        assertEquals("Check in", checkIn.getShortLabel().toString());
        assertEquals(MyNameCardActivity.class.getName(), shortcuts.get("card_dyn").getIntent().getComponent().getClassName());
        assertEquals(CameraFetureBizActivity.class.getName(), shortcuts.get("scan_dyn").getIntent().getComponent().getClassName());
    }
}
