/*
 * Drives the chat screen end to end against a local server. Messages are posted to the server, and
 * a new-message push makes the connection sync them into the cache. The chat activity is then
 * opened through the same navigator, notification or app-center routes the app uses, and it
 * renders those messages in its list. Each test taps spans or rows and checks the intent the
 * activity starts, read from the Robolectric shadow. The server is started and the connection
 * opened before each test, and the server is stopped after it, so server state and pushes belong
 * to one test.
 */
package com.galvonex.im.chat.ui;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.MessageHelper;
import com.dornemex.eas.eclite.model.GifInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.contact.xtuserinfo.PersonDetailActivity;
import com.galvonex.im.chat.adapter.share.AudioControllerTest;
import com.galvonex.im.push.ImConnection;
import com.galvonex.im.push.ImConnectionTest;
import com.galvonex.im.span.RichImageSpan;
import com.galvonex.service.app.AppService;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.DbInitializer;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.domain.PushMessage;
import com.melvenix.android.ui.activity.GifPreviewActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.ColorLinkSpan;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import me.panpf.sketch.SketchImageView;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Local server whose state map the tests fill with persons and files for the client's later
     * requests.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ImConnection.getInstance().connect();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a message entry for the server. Every entry shares the update time 0001, which
     * matches the time carried by the push in arrive.
     */
    private static JSONObject message(String msgId, String groupId, int msgType, String content) throws Exception {
        return new JSONObject().put("msgId", msgId).put("groupId", groupId).put("msgType", msgType)
                .put("content", content).put("updateTime", "0001");
    }

    /** The messages reach the server, then its new-message push reaches the app. */
    private static void arrive(JSONObject... messages) throws Exception {
        // Posts each entry, delivers a single message push, then waits only until the last entry's
        // content is in the cache. At least one message is required, since the last one is read at
        // index length minus one.
        for (JSONObject message : messages) {
            ImConnectionTest.post("message", message.toString());
        }
        ImConnection.getInstance().onReceive("{\"cmd\":\"message\",\"data\":{\"lastUpdateTime\":\"0001\"}}");
        JSONObject last = messages[messages.length - 1];
        await(() -> ImConnectionTest.synced(last.optString("msgId"), last.optString("content")));
    }

    /**
     * Reads a row whose whole view is a TextView. It is used here for the voice, share and card
     * rows, where the row text shows their state.
     */
    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void chatShowsTheGroupsMessagesAndActsOnThem() throws Exception {
        // Eighteen entries: a text with an app link at index 0, twelve filler lines so the list
        // scrolls past the top, a reply to the first text, two voices, a shared light app and a
        // business card.
        JSONObject[] messages = new JSONObject[18];
        messages[0] = message("t0", "p-ann", 2, "Plan at cloudhub://todo?id=4");
        for (int i = 1; i <= 12; i++) {
            messages[i] = message("f" + i, "p-ann", 2, "line " + i);
        }
        messages[13] = message("t1", "p-ann", 2, "Agreed").put("paramJson",
                "{\"replyMsgId\":\"t0\",\"replyPersonName\":\"Ann\",\"replySummary\":\"Plan\"}");
        messages[14] = message("v1", "p-ann", 3, "");
        messages[15] = message("v2", "p-ann", 3, "");
        messages[16] = message("s1", "p-ann", 7, "{\"webpageUrl\":\"https://apps.test/r\",\"title\":\"Report\",\"lightAppId\":\"a7\"}");
        messages[17] = message("c1", "p-ann", 9, "{\"url\":\"https://cards.test/p/7\",\"name\":\"Bo\"}");
        arrive(messages);
        // Voice files are written at the path the message helper gives for each voice id, so both
        // voices have audio to play.
        for (String voice : new String[]{"v1", "v2"}) {
            File file = new File(MessageHelper.getVoiceFilePath(voice));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), AudioControllerTest.wav(200));
        }

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openChat(home, "Ann", "p-ann");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        // Idling lets the list's posted work run. The first visible position is then past the top,
        // so the reply jump below has somewhere to move.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, list.getCount());
        assertTrue(list.getFirstVisiblePosition() > 0);

        // The link of a text acts; the reply's header jumps to the replied message.
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.chatting_msg_item_tv_content);
        Spanned content = (Spanned) first.getText();
        // Offset 8 is the first character after "Plan at ", so the span found there is the app
        // link.
        content.getSpans(8, 9, ColorLinkSpan.class)[0].onClick(first);
        assertEquals("cloudhub://todo?id=4", shadowOf(chat).getNextStartedActivity().getDataString());
        TextView reply = list.getAdapter().getView(13, null, list).findViewById(R.id.chatting_msg_item_tv_reply);
        assertEquals("Ann: Plan", reply.getText().toString());
        // Clicking the reply header scrolls back to the replied message at position 0, and idling
        // runs the posted scroll.
        reply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getFirstVisiblePosition());

        // A voice plays, then the next unread one.
        shadowOf(list).performItemClick(14);
        assertEquals("Playing voice message", text(list, 14));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("Voice message", text(list, 14));
        assertEquals("Playing voice message", text(list, 15));

        assertEquals("Report", text(list, 16));
        // Clicking the shared light app opens its page and passes the app id as an extra.
        shadowOf(list).performItemClick(16);
        Intent share = shadowOf(chat).getNextStartedActivity();
        assertEquals("https://apps.test/r", share.getDataString());
        assertEquals("a7", share.getStringExtra("light_app_id"));
        assertEquals("Business card: Bo", text(list, 17));
        // Clicking the card row opens the card's url.
        shadowOf(list).performItemClick(17);
        assertEquals("https://cards.test/p/7", shadowOf(chat).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPublicAccountsChatShowsAMessagePushedWhileItIsOpen() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening a public account by its pid resolves to the chat activity, which starts with an
        // empty list.
        AppService.getInstance().openAppByPid(home, "pub-1", null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), home.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        assertEquals(0, list.getCount());

        // Only the message of the open account's group enters the list while it is open, yet the
        // other group's message is still synced into the cache.
        arrive(message("n1", "pub-1", 2, "Welcome"), message("n2", "other", 2, "Elsewhere"));
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome", ((TextView) row.findViewById(R.id.chatting_msg_item_tv_content)).getText().toString());
        assertEquals("Elsewhere", Cache.getMessage("n2").content);
    }

    @Test
    public void aMessageNotificationOpensTheChatOfItsGroup() throws Exception {
        JSONObject last = message("g2", "grp-5", 2, "See you");
        arrive(message("g1", "grp-5", 2, "Hello"), last, message("g3", "grp-6", 2, "Other"));
        // Home is built as a logged-in user with an open token and an initialised database.
        CommonPrefs.setLoggedIn(true);
        AppPrefs.getInstance().setOpenToken("open-token");
        DbInitializer.init();
        // The notification's tap opens home with the message, which hands it to its chat.
        Intent tap = new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class);
        // The pushed message is packed into the tap intent the way a notification carries it. Home
        // then starts the chat of its group, which lists that group's two messages and not the
        // third group's message.
        PushMessage.helpPutIntentExtra(tap, PushMessage.fromJSON(last.toString()));
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class, tap).setup().get();
        try {
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            ListView list = chat.findViewById(R.id.chat_list);
            assertEquals(2, list.getCount());
            assertEquals("See you", ((TextView) list.getAdapter().getView(1, null, list)
                    .findViewById(R.id.chatting_msg_item_tv_content)).getText().toString());
        } finally {
            // Home is finished even when an assertion fails, so it does not outlive this test.
            HomeMainFragmentActivity.finishHomeMain();
        }
    }

    @Test
    public void aMentionOrARepliedNameOpensThatPersonsScreen() throws Exception {
        PersonDetail mara = new PersonDetail();
        mara.id = "p-mara";
        mara.name = "Mara Lind";
        // The person is saved on the device, so both the mention and the reply name resolve from
        // local data.
        PersonDao.getInstance().savePerson(mara);
        arrive(message("k1", "p-kim", 2, "Ask @Mara Lind\u2005 today"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openChat(home, "Kim", "p-kim");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);

        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.chatting_msg_item_tv_content);
        ((Spanned) text.getText()).getSpans(5, 6, ColorLinkSpan.class)[0].onClick(text);
        Intent person = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonDetailActivity.class.getName(), chat.getPackageManager().resolveActivity(person, 0).activityInfo.name);
        assertEquals("p-mara", person.getStringExtra("personId"));
        // A reply name is resolved by full name to the same stored id.
        chat.onReplyNameClick("Mara Lind");
        assertEquals("p-mara", shadowOf(chat).getNextStartedActivity().getStringExtra("personId"));
    }

    @Test
    public void aMarkedMentionLinkOrReplyNameActs() throws Exception {
        // Mara is not held on the device: a tap syncs her from the server.
        server.state().put("person.p-mara", new JSONObject().put("id", "p-mara").put("name", "Mara Lind"));
        AppPrefs.getInstance().setOpenToken("open-token");
        // One mark covers offsets 4 to 7 (the name) as a mention, and another covers offsets 19 to
        // 22 (the last word) as a link. The reply fields add the replied name, as an @ mention, to
        // the shown text.
        arrive(message("m1", "p-jo", 2, "Ask Mara about the plan").put("paramJson", "{\"replyMsgId\":\"m0\","
                + "\"replyPersonId\":\"p-mara\",\"replyPersonName\":\"Mara Lind\",\"markBlocks\":["
                + "{\"type\":\"at\",\"data\":\"p-mara\",\"start\":4,\"length\":4},"
                + "{\"type\":\"link\",\"data\":\"cloudhub://todo?id=5\",\"start\":19,\"length\":4}]}"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openChat(home, "Jo", "p-jo");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.chatting_msg_item_tv_content);
        String shown = text.getText().toString();
        // Taps the marked mention, the marked link and the reply's mention in turn, each at the
        // first character of its part.
        for (String part : new String[]{"Mara about", "plan", "@Mara Lind"}) {
            int at = shown.indexOf(part);
            ((Spanned) text.getText()).getSpans(at, at + 1, ColorLinkSpan.class)[0].onClick(text);
        }
        // The link's intent is the first one started, so neither person tap started an activity
        // synchronously.
        assertEquals("cloudhub://todo?id=5", shadowOf(chat).getNextStartedActivity().getDataString());
        List<String> persons = new ArrayList<>();
        // Each person tap opens the person screen only later, so intents are collected as they
        // appear until two have arrived.
        await(() -> {
            Intent next = shadowOf(chat).getNextStartedActivity();
            if (next != null) {
                persons.add(next.getStringExtra("personId"));
            }
            return persons.size() == 2;
        });
        assertEquals(List.of("p-mara", "p-mara"), persons);
    }

    @Test
    public void aTapOnAPictureInATextOpensItFullScreen() throws Exception {
        // The image mark covers offsets 5 to 9, the bracketed placeholder, and carries the file id
        // and a 4 by 2 size.
        arrive(message("i1", "p-ida", 2, "Look [pic]").put("paramJson",
                "{\"markBlocks\":[{\"type\":\"image\",\"data\":\"pic-7\",\"start\":5,\"length\":5,\"w\":4,\"h\":2}]}"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openChat(home, "Ida", "p-ida");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = chat.findViewById(R.id.chat_list);
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.chatting_msg_item_tv_content);
        Spanned content = (Spanned) text.getText();
        // The click target is located from the image span's start, then the clickable span at that
        // same offset is clicked.
        int at = content.getSpanStart(content.getSpans(0, content.length(), RichImageSpan.class)[0]);
        content.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);

        // The intent crosses to the preview in a parcel, as the system carries it.
        Parcel parcel = Parcel.obtain();
        shadowOf(chat).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent preview = Intent.CREATOR.createFromParcel(parcel);
        assertEquals(GifPreviewActivity.class.getName(), chat.getPackageManager().resolveActivity(preview, 0).activityInfo.name);
        GifInfo info = (GifInfo) preview.getSerializableExtra("extra_gif_info");
        // The expected address is the file's big-size download path, built from the base url.
        String url = UrlUtils.buildUrl("docrest/file/downloadfile/pic-7?big=true&appName=xuntong");
        assertEquals("i1 " + url, info.entity.msgId + " " + info.originUrl);
        // The server holds the picture under its file id; the preview downloads it from that address.
        BufferedImage picture = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(0, 0, 0xFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        // The picture is a 4 by 2 PNG whose top-left pixel is pure red, placed in the server's
        // file map under the mark's file id.
        server.state().put("files", new java.util.concurrent.ConcurrentHashMap<>(Map.of("pic-7", png.toByteArray())));
        GifPreviewActivity shown = Robolectric.buildActivity(GifPreviewActivity.class, preview).setup().get();
        SketchImageView image = shown.findViewById(R.id.gif_image);
        // Loading completes asynchronously, so the test waits until a bitmap of the expected width
        // is shown. It then checks the first pixel and that the preview has not closed itself.
        await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 4);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals("4 " + Color.RED, bitmap.getWidth() + " " + bitmap.getPixel(0, 0));
        assertFalse(shown.isFinishing());
    }
}
