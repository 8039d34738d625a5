/*
 * Stores the time read receipts were last fetched as a plain string in the melvenix_message_config
 * preferences; getter and setter share the "messageReadLastUpdateTime" key, and no format is
 * checked or parsed.
 */
package com.dornemex.emp.config.user;

import com.melvenix.android.util.SharedPrefs;

/**
 * The current user's message settings: when read receipts were last fetched.
 */
public final class MessageConfig {

    private static final MessageConfig INSTANCE = new MessageConfig();
    private final SharedPrefs prefs = new SharedPrefs("melvenix_message_config");

    public static MessageConfig getInstance() {
        return INSTANCE;
    }

    public String getMessageReadLastUpdateTime() {
        return prefs.getStringValue("messageReadLastUpdateTime");
    }

    public void setMessageReadLastUpdateTime(String time) {
        prefs.putString("messageReadLastUpdateTime", time);
    }
}
