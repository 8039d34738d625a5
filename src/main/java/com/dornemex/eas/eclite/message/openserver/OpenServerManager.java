package com.dornemex.eas.eclite.message.openserver;

import android.content.Context;

import com.melvenix.android.data.prefs.FocusPrefs;

/**
 * The open contacts service's state: when external contacts changed, how many friend requests wait.
 */
public class OpenServerManager {

    private static final OpenServerManager instance = new OpenServerManager();

    public static OpenServerManager getInstance(Context context) {
        return instance;
    }

    public void setExtContactChangeTime(String time) {
        FocusPrefs.getInstance().putString("extContactChangeTime", time);
    }

    public static void setExtApplyChangeNumber(int number) {
        FocusPrefs.getInstance().putInt("extApplyChangeNumber", number);
    }
}
