package com.dornemex.emp.shell.config;

import com.dornemex.emp.config.prefs.AppPrefs;

/**
 * The shell's session: the open token the server gave at login.
 */
public class ShellSession {

    private static final ShellSession instance = new ShellSession();

    public static ShellSession getInstance() {
        return instance;
    }

    public String getOpenToken() {
        return AppPrefs.getInstance().getOpenToken();
    }
}
