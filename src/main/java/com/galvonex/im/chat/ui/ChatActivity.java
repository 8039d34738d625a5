/*
 * Shows one chat's messages in a list, keyed by a group id worked out from the launching intent.
 * reload copies the cached messages of that group into one shared list, and the adapter, the item
 * clicks, the scroll helpers and the audio controller all read it by position. A local push
 * broadcast for the same group triggers a reload. Text rows are bound by a holder that calls back
 * here for jumps, links, marks, persons and images; other rows are one line, and a tap on a voice,
 * share or card hands it to the audio controller or a share handler. onDestroy undoes what
 * onCreate sets up, so both must stay paired.
 */
package com.galvonex.im.chat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.GifInfo;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.im.ImMessageSender;
import com.galvonex.im.chat.adapter.data.ChatItemData;
import com.galvonex.im.chat.adapter.share.AppShareHandler;
import com.galvonex.im.chat.adapter.share.AudioController;
import com.galvonex.im.chat.adapter.share.BusinessCardHandler;
import com.galvonex.im.chat.adapter.share.ChatAdapterCallbacks;
import com.galvonex.im.chat.adapter.share.ChatHost;
import com.galvonex.im.chat.adapter.viewholder.TextMsgHolder;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;
import com.galvonex.utils.PersonLoader;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.GifPreviewActivity;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.UrlHandler;
import com.melvenix.client.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: the messages of its group (extra groupId, or the group of the push message a notification
 * hands on; a one-to-one chat, extra userId, and a public account's, cloudhub://chat?pid=, are the
 * group of that id) from the synced IM data, in the order they came, each shown by its message
 * view; a message synced while it is open shows at once.
 * Content shared from another app arrives in the intent's extras.
 */
public class ChatActivity extends SwipeBackActivity implements ChatAdapterCallbacks.MessageActionListener,
        AudioController.AudioControllerHost {

    /**
     * Set once in onCreate and never null afterwards, because the fallback chain ends in "" and
     * the push branch's optString gives "" rather than null; the receiver's equals call relies on
     * this.
     */
    private String groupId;
    /**
     * Taken from the launch URI's "pid" query parameter; it is null when the intent has no data
     * URI or the URI has no such parameter.
     */
    private String publicId;
    /**
     * List positions equal adapter positions, so any change to it must be followed by
     * notifyDataSetChanged, as reload does; getMessages hands out this same list.
     */
    private final List<RecMessageItem> messages = new ArrayList<>();
    /**
     * One instance is passed to every text holder's bindData.
     */
    private final ChatItemData itemData = new ChatItemData();
    private final MessageAdapter adapter = new MessageAdapter();
    private final AudioController audioController = new AudioController();
    /**
     * Built in onCreate after audioController.init; the controller itself asks for registration
     * through registerSensor.
     */
    private AudioController.AudioSensorManager sensorManager;
    private AppShareHandler appShareHandler;
    private BusinessCardHandler businessCardHandler;
    private ListView listView;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a groupId extra gives null here, so equals is false and nothing
            // reloads; a match rereads the whole group rather than adding one message.
            if (groupId.equals(intent.getStringExtra("groupId"))) {
                reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        initActionBar(this);
        Intent intent = getIntent();
        Uri data = intent.getData();
        publicId = data == null ? null : data.getQueryParameter("pid");
        String userId = intent.getStringExtra("userId");
        PushMessage push = (PushMessage) intent.getSerializableExtra(PushMessage.INTENT_EXTRA);
        // The group id is chosen in this order: the groupId extra, then the groupId in the push
        // JSON, then pid, then userId, else "". For example, an intent with only userId "u1" and
        // no data URI gives groupId "u1"; a push whose JSON lacks groupId, or cannot be parsed,
        // gives "".
        groupId = intent.getStringExtra("groupId") != null ? intent.getStringExtra("groupId")
                : push != null ? json(push.getJson()).optString("groupId")
                : publicId != null ? publicId : userId == null ? "" : userId;
        // A missing title extra shows as an empty title.
        titleBar.setTopTitle(intent.getStringExtra("title") == null ? "" : intent.getStringExtra("title"));

        // The host carries the user id and the cached group, and both share handlers are built
        // from it, so it must be filled in before they are created.
        ChatHost host = new ChatHost(this);
        host.chatParams.userId = userId;
        host.chatParams.group = Cache.loadGroup(groupId);
        appShareHandler = new AppShareHandler(host);
        businessCardHandler = new BusinessCardHandler(host);
        // The controller is initialised before the sensor manager that wraps it is built.
        audioController.init(this);
        sensorManager = new AudioController.AudioSensorManager(this, audioController);
        sensorManager.init();

        listView = findViewById(R.id.chat_list);
        listView.setAdapter(adapter);
        // The position indexes messages directly, so taps on text rows also reach open, which
        // ignores every type other than 3, 7 and 9.
        listView.setOnItemClickListener((parent, view, position, id) -> open(messages.get(position)));
        // The receiver is registered before the first reload, so a message synced in between still
        // causes a later reload.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
                new IntentFilter(ImMessageSender.ACTION_PUSH_MESSAGE));
        reload();
    }

    @Override
    protected void onDestroy() {
        // This undoes the registration made in onCreate; the sensor and the audio are released
        // after it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        sensorManager.unregisterSensor();
        audioController.release();
        super.onDestroy();
    }

    /**
     * The list is cleared and refilled in the cache's order, so there is no merging and no risk of
     * duplicates.
     */
    private void reload() {
        messages.clear();
        messages.addAll(Cache.getGroupMessages(groupId));
        adapter.notifyDataSetChanged();
    }

    /** A tap on a message that is not text: a voice plays, a share or a business card opens. */
    private void open(RecMessageItem item) {
        if (item.msgType == 3) {
            audioController.playVoiceMessage(item);
        } else if (item.msgType == 7) {
            // When content cannot be parsed, json gives an empty object: webpageUrl and lightAppId
            // become null, while title and appName become "".
            JSONObject json = json(item.content);
            AppShareMsgEntity share = new AppShareMsgEntity();
            share.webpageUrl = json.optString("webpageUrl", null);
            share.title = json.optString("title");
            share.appName = json.optString("appName");
            share.lightAppId = json.optString("lightAppId", null);
            appShareHandler.appShareListener.onShare(share);
        } else if (item.msgType == 9) {
            BusinessCardMsgEntity card = new BusinessCardMsgEntity();
            // The raw content is passed unparsed; the card's own parseParam reads it.
            card.paramJson = item.content;
            businessCardHandler.businessCardListener.onBusinessCard(card);
        }
    }

    /**
     * Never returns null: any exception while parsing, including null text, gives an empty object.
     */
    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Moves the list to the message. */
    public void scrollToMessage(String msgId) {
        // A linear scan where the first matching msgId wins; an unknown id leaves the list where
        // it is.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId.equals(msgId)) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /** Moves to a message of this chat's group; a message of another group is not shown here. */
    public void jumpToMessage(String groupId, String msgId) {
        // The check uses the groupId extra, not the resolved groupId, so when the chat was opened
        // without that extra every jump scrolls.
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
        // A null entity passes a null app name.
        UrlHandler.openLightApp(activity, menu.getUrl(), menu.getAppid(), menu.getName(),
                entity == null ? null : entity.appName, null);
    }

    @Override
    public void onJumpClick(String msgId, boolean fromReplyText) {
        scrollToMessage(msgId);
    }

    @Override
    public void onUrlClick(String url) {
        UrlHandler.handleUrl(this, url, null);
    }

    @Override
    public void onMessageClick(RecMessageItem message, View view) {
    }

    /** A mention, or a reply's name, gives the name it shows: that person's screen opens. */
    @Override
    public void onPersonClick(String personId, String personName) {
        // When the lookup returns null, nothing opens.
        PersonDetail person = PersonDao.getInstance().findPersonByName(personId);
        if (person != null) {
            ActivityNavigator.showPersonDetail(this, person);
        }
    }

    @Override
    public void onReplyNameClick(String personId) {
        // Delegates with no name, since only the id is known.
        onPersonClick(personId, null);
    }

    @Override
    public void onDoubleClickText(String text) {
    }

    /**
     * A marked mention or a reply's name gives a person's id: that person's screen opens (the
     * person synced from the server when not held); a marked link opens.
     */
    @Override
    public void onMarkClick(String type, String data, boolean isLeftShow) {
        // For "link" the data is a URL; for "at" and the local reply type it is a person id; any
        // other type is ignored.
        if ("link".equals(type)) {
            onUrlClick(data);
        } else if ("at".equals(type) || "__android_local_reply".equals(type)) {
            PersonLoader.load(data, (id, person) -> {
                if (person != null) {
                    ActivityNavigator.showPersonDetail(this, person);
                }
            });
        }
    }

    /** A picture inside a text opens full screen, from its big download on the server. */
    @Override
    public void onImageClick(RecMessageItem message, String fileId) {
        GifInfo info = new GifInfo();
        info.entity = message;
        // The picture is opened from the BIG download type of the file id.
        info.originUrl = YzjRemoteUrlAssembler.assemble(fileId, YzjRemoteUrlAssembler.DownloadType.BIG, "xuntong");
        GifPreviewActivity.start(this, info);
    }

    @Override
    public void updateState(int state, String msgId) {
        // Every state change redraws all rows, so a voice row's playing or unread label follows
        // the controller.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateProgress(int state, long position, long duration, String msgId) {
        // Only state 1 redraws; every other progress update is ignored.
        if (state == 1) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<RecMessageItem> getMessages() {
        return messages;
    }

    @Override
    public void registerSensor() {
        sensorManager.registerSensor();
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getPublicId() {
        return publicId;
    }

    /** Text messages through TextMsgHolder; the others as one line that a tap acts on. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle a row only into a row of the same type. A text
            // row's convertView therefore always carries a TextMsgHolder tag, and every other row
            // is always a TextView, so the casts in getView hold.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 means text and 1 means everything else; this must agree with the instanceof test
            // in getView.
            return messages.get(position) instanceof TextMsgEntity ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecMessageItem item = messages.get(position);
            LayoutInflater inflater = LayoutInflater.from(ChatActivity.this);
            if (item instanceof TextMsgEntity) {
                // The holder is made once per inflated view and found again through the tag when
                // the view is reused.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.chatting_msg_item_text, parent, false);
                    convertView.setTag(new TextMsgHolder(ChatActivity.this, convertView, ChatActivity.this));
                }
                ((TextMsgHolder) convertView.getTag()).bindData((TextMsgEntity) item, itemData);
                return convertView;
            }
            TextView line = (TextView) (convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
            if (item.msgType == 3) {
                // A voice row reads as playing only when it is the controller's current message
                // and audio is playing; otherwise status 0 shows the unread label.
                boolean playing = item.msgId.equals(audioController.getCurrentMsgId()) && audioController.isPlaying();
                line.setText(playing ? R.string.chat_voice_playing : item.status == 0 ? R.string.chat_voice_unread : R.string.chat_voice);
            } else if (item.msgType == 7) {
                JSONObject json = json(item.content);
                // Falls back from title to appName, then to "" when neither is present.
                line.setText(json.optString("title", json.optString("appName")));
            } else if (item.msgType == 9) {
                // The name comes from the content JSON, and "" is used when it is missing or the
                // content cannot be parsed.
                line.setText(getString(R.string.chat_business_card, json(item.content).optString("name")));
            } else {
                // Any other type shows its raw content.
                line.setText(item.content);
            }
            return line;
        }
    }
}
