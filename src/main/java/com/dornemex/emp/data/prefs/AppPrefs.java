package com.dornemex.emp.data.prefs;

import com.melvenix.android.util.SharedPrefs;

/**
 * App data kept across starts: when the user's app list last changed on the server.
 */
public class AppPrefs {

    private static final AppPrefs instance = new AppPrefs();

    private final SharedPrefs prefs = new SharedPrefs("emp_data_app_prefs");

    public static AppPrefs getInstance() {
        return instance;
    }

    public String getAppSubTime() {
        return prefs.getStringValue("app_sub_time");
    }

    public void setAppSubTime(String time) {
        prefs.putString("app_sub_time", time);
    }
}
