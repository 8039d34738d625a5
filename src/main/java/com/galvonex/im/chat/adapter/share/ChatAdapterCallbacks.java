package com.galvonex.im.chat.adapter.share;

import android.view.View;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * The callbacks of the chat list's message views.
 */
public final class ChatAdapterCallbacks {

    private ChatAdapterCallbacks() {
    }

    /** What the user does on a message: taps on its parts, links, people and images. */
    public interface MessageActionListener {
        /** The replied-to message's id; fromReplyText: the reply text was tapped, not the jump icon. */
        void onJumpClick(String msgId, boolean fromReplyText);

        void onUrlClick(String url);

        void onMessageClick(RecMessageItem message, View view);

        void onPersonClick(String personId, String personName);

        void onReplyNameClick(String personId);

        void onDoubleClickText(String text);

        void onMarkClick(String type, String data, boolean isLeftShow);

        void onImageClick(RecMessageItem message, String fileId);
    }
}
