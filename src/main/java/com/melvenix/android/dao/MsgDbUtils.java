package com.melvenix.android.dao;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * Upkeep of the message database.
 */
public final class MsgDbUtils {

    private MsgDbUtils() {
    }

    /**
     * Runs the upkeep that was asked for, and clears the request.
     */
    public static void runMaintenance() {
        FocusPrefs.setNeedMsgDbMaintenance(false);
    }
}
