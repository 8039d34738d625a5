package com.galvonex.ui.activity.focuspush;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * Followed colleagues' duty states: a push asks for them to be fetched anew.
 */
public class FocusPushHelper {

    public static void refresh() {
        FocusPrefs.getInstance().putBoolean("focusPushStale", true);
    }
}
