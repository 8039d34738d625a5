/*
 * Publishes three launcher shortcuts, for check-in, the user's name card and scanning, each
 * opening its activity with ACTION_VIEW.
 */
package com.galvonex.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.melvenix.android.util.ResUtils;
import com.melvenix.client.R;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.contact.MyNameCardActivity;
import com.galvonex.scan.CameraFetureBizActivity;

import java.util.ArrayList;
import java.util.List;

public class DynamicShortcutHelper {
    public static void createDynamicShortcuts(Context context) {
        // ShortcutManager exists only from API 25 (N_MR1), so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            List<ShortcutInfo> infos = new ArrayList<>();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClass(context, DailyAttendHomePageActivity.class);
            // Only the check-in intent carries an extra, autosign set to true; the other two
            // intents carry none.
            intent.putExtra("autosign", true);
            // The IDs (checkIn_dyn, card_dyn, scan_dyn) stay the same across calls, so calling
            // this again replaces the same shortcuts instead of adding new ones. The short and
            // long labels use the same string.
            ShortcutInfo checkInShortcut = new ShortcutInfo.Builder(context, "checkIn_dyn")
                    .setShortLabel(ResUtils.getString(R.string.mobilesign_checkin))
                    .setLongLabel(ResUtils.getString(R.string.mobilesign_checkin))
                    .setIcon(Icon.createWithResource(context, R.drawable.touch_sign))
                    .setIntent(intent)
                    .build();
            infos.add(checkInShortcut);

            ShortcutInfo cardShortcut = new ShortcutInfo.Builder(context, "card_dyn")
                    .setShortLabel(ResUtils.getString(R.string.touch_card))
                    .setLongLabel(ResUtils.getString(R.string.touch_card))
                    .setIcon(Icon.createWithResource(context, R.drawable.touch_card))
                    .setIntent(new Intent(Intent.ACTION_VIEW).setClass(context, MyNameCardActivity.class))
                    .build();
            infos.add(cardShortcut);

            ShortcutInfo scanShortcut = new ShortcutInfo.Builder(context, "scan_dyn")
                    .setShortLabel(ResUtils.getString(R.string.touch_scan))
                    .setLongLabel(ResUtils.getString(R.string.touch_scan))
                    .setIcon(Icon.createWithResource(context, R.drawable.touch_scan))
                    .setIntent(new Intent(Intent.ACTION_VIEW).setClass(context, CameraFetureBizActivity.class))
                    .build();
            infos.add(scanShortcut);

            // setDynamicShortcuts replaces the app's whole dynamic shortcut set with these three,
            // so any other dynamic shortcut published earlier is removed.
            shortcutManager.setDynamicShortcuts(infos);
        }
    }
}
