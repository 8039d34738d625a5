package com.galvonex.im.chat.adapter.share;

import android.app.Activity;

/**
 * The chat screen hosting the message views.
 */
public class ChatHost {
    public Activity mActivity;

    public ChatHost(Activity activity) {
        mActivity = activity;
    }
}
