package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;

import com.melvenix.android.domain.PushMessage;

/**
 * Opens the screen a push message leads to: its chat, which gets the message in the extra
 * "NOTIFICATION_BAIDU_PUSH_MESSAGE".
 */
public final class PushNavigator {

    static final String CHAT_ACTIVITY = "com.galvonex.im.chat.ui.ChatActivity";

    private PushNavigator() {
    }

    public static void navigate(Activity activity, PushMessage message) {
        Intent intent = new Intent();
        intent.setClassName(activity, CHAT_ACTIVITY);
        intent.putExtra("NOTIFICATION_BAIDU_PUSH_MESSAGE", message);
        activity.startActivity(intent);
    }
}
