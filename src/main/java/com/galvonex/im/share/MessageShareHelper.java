package com.galvonex.im.share;

import android.app.Activity;
import android.content.Intent;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Shares a chat message's content with another app through the system's share sheet.
 */
public final class MessageShareHelper {

    private MessageShareHelper() {
    }

    public static void share(Activity activity, RecMessageItem msg) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msg.content);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
