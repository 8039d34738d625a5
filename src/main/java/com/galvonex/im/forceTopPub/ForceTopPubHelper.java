package com.galvonex.im.forceTopPub;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * Public accounts pinned with forced reminders: when that state last changed.
 */
public class ForceTopPubHelper {

    public static void updateForceTopTime(long time) {
        FocusPrefs.setUpdateTime("forceTopUpdateTime", time);
    }
}
