/*
 * Packs a pushed message's ids, data key, JSON body and a reason into an intent. It sends the
 * intent through LocalBroadcastManager, so only receivers in this app that are registered for
 * ACTION_PUSH_MESSAGE get it.
 */
package com.galvonex.im;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galvonex.imsdk.entity.PushMessageEntity;
import com.melvenix.android.util.ResUtils;

/**
 * Hands pushed message changes to the open chats, as a local broadcast.
 */
public class ImMessageSender {

    public static final String ACTION_PUSH_MESSAGE = "com.galvonex.im.PUSH_MESSAGE";

    public static void send(PushMessageEntity entity, String reason) {
        // The message JSON travels as a string, so receivers must parse it back.
        Intent intent = new Intent(ACTION_PUSH_MESSAGE)
                .putExtra("msgId", entity.msgId)
                .putExtra("groupId", entity.groupId)
                .putExtra("dataKey", entity.dataKey)
                .putExtra("msg", entity.json.toString())
                .putExtra("reason", reason);
        LocalBroadcastManager.getInstance(ResUtils.getAppContext()).sendBroadcast(intent);
    }
}
