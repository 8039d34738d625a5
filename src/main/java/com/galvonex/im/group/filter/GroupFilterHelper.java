/*
 * Records when group classifications last changed, and the chosen classify id, in FocusPrefs.
 */
package com.galvonex.im.group.filter;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * Group classifications: the times they last changed.
 */
public class GroupFilterHelper {

    public static void updateNotifyClassifyTime(long time) {
        FocusPrefs.setUpdateTime("notifyClassify", time);
    }

    /**
     * Stores the time and the id, then runs done; a null done is skipped.
     */
    public static void updateGroupClassify(String classifyId, long time, Runnable done) {
        FocusPrefs.setUpdateTime("notifyGroupClassify", time);
        FocusPrefs.getInstance().putString("groupClassifyId", classifyId);
        if (done != null) {
            done.run();
        }
    }
}
