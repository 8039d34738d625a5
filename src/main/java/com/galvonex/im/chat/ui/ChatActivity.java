package com.galvonex.im.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.melvenix.android.util.UrlHandler;

/**
 * A chat. Content shared from another app arrives in the intent's extras.
 */
public class ChatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new TextView(this));
    }

    /** The message the list was last moved to, null before any. */
    String scrolledMsgId;

    /** Moves the list to the message. */
    public void scrollToMessage(String msgId) {
        scrolledMsgId = msgId;
    }

    /** Moves to a message of this chat's group; a message of another group is not shown here. */
    public void jumpToMessage(String groupId, String msgId) {
        String own = getIntent().getStringExtra("groupId");
        if (own == null || own.equals(groupId)) {
            scrollToMessage(msgId);
        }
    }

    /**
     * Opens the menu's light app from a chat, titled with the menu's name, with the shared entity's
     * app name.
     */
    public static void startLightApp(Activity activity, XtMenu menu, AppShareMsgEntity entity, int requestCode,
                                     Group group, String userId) {
        UrlHandler.openLightApp(activity, menu.getUrl(), menu.getAppid(), menu.getName(),
                entity == null ? null : entity.appName, null);
    }
}
