/*
 * One shared instance hands the given time to FocusPrefs under the key "noticeDialog" and passes
 * the time on unchanged.
 */
package com.galvonex.utils;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * Forced-reminder dialogs: when the server last changed them.
 */
public class NoticeDialogHelper {

    private static final NoticeDialogHelper instance = new NoticeDialogHelper();

    public static NoticeDialogHelper getInstance() {
        return instance;
    }

    public void setLastUpdateTime(long time) {
        FocusPrefs.setUpdateTime("noticeDialog", time);
    }
}
