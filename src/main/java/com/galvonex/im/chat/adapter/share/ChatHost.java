package com.galvonex.im.chat.adapter.share;

import android.app.Activity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.ui.ChatActivity;

/**
 * The chat screen hosting the message views.
 */
public class ChatHost {
    public Activity mActivity;
    public ChatParams chatParams = new ChatParams();

    public ChatHost(Activity activity) {
        mActivity = activity;
    }

    /** Opens a light app's page shared in the chat, the way the chat screen opens it. */
    public void openLightApp(String url, String title, String appId, AppShareMsgEntity entity, Group group, int requestCode) {
        XtMenu menu = new XtMenu();
        menu.setUrl(url);
        menu.setName(title);
        menu.setAppid(appId);
        ChatActivity.startLightApp(mActivity, menu, entity, requestCode, group, chatParams.userId);
    }
}
