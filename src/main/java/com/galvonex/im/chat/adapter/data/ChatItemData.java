package com.galvonex.im.chat.adapter.data;

import android.view.View;

/**
 * What the chat list gives a message view along with its message.
 */
public class ChatItemData {
    public View.OnLongClickListener longClickListener;
}
