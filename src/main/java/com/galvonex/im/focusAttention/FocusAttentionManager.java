package com.galvonex.im.focusAttention;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * The people the user follows: when the list last changed.
 */
public class FocusAttentionManager {

    public static void setLastUpdateTime(long time) {
        FocusPrefs.setUpdateTime("focusAttention", time);
    }
}
