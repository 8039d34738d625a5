package com.galvonex.im;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * The message assistant: when its state last changed.
 */
public class MsgAssistHelper {

    public static void updateMsgAssistTime(long time) {
        FocusPrefs.setUpdateTime("msgAssist", time);
    }
}
