/*
 * Binds text messages into an inflated chat row and checks the clickable spans the holder builds
 * over the content. A recording listener collects the callbacks that links, mentions and marks
 * fire, so each test can assert their order. App links and mentions go straight to the listener,
 * while plain web addresses show a confirmation dialog and start a viewing activity once
 * confirmed. Forwarded messages fill the row's sender and time fields from their parameters.
 */
package com.galvonex.im.chat.adapter.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatItemData;
import com.galvonex.im.chat.adapter.share.ChatAdapterCallbacks;
import com.galvonex.im.chat.entity.TextMsgEntity;
import com.melvenix.android.ui.view.ColorLinkSpan;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextMsgHolderTest {

    /**
     * Each reporting callback appends one entry here, so the tests check both which callbacks ran
     * and in what order.
     */
    private final List<String> clicks = new ArrayList<>();

    private final ChatAdapterCallbacks.MessageActionListener listener = new ChatAdapterCallbacks.MessageActionListener() {
        public void onJumpClick(String msgId, boolean fromReplyText) { }
        public void onUrlClick(String url) { clicks.add("url " + url); }
        public void onMessageClick(RecMessageItem message, View view) { }
        public void onPersonClick(String personId, String personName) { clicks.add("person " + personId); }
        public void onReplyNameClick(String personId) { }
        public void onDoubleClickText(String text) { }
        public void onMarkClick(String type, String data, boolean isLeftShow) { clicks.add(type + " " + data); }
        public void onImageClick(RecMessageItem message, String fileId) { }
    };

    /**
     * Clicks the single link span covering the first character of the first occurrence of part.
     * The assertion message names part when no span or several spans overlap there.
     */
    private static void click(TextView view, String part) {
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(part);
        ColorLinkSpan[] spans = text.getSpans(at, at + 1, ColorLinkSpan.class);
        assertEquals(part, 1, spans.length);
        spans[0].onClick(view);
    }

    @Test
    public void showsATextMessageWithItsLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View item = LayoutInflater.from(activity).inflate(R.layout.chatting_msg_item_text, null);
        TextMsgHolder holder = new TextMsgHolder(activity, item, listener);

        TextMsgEntity message = new TextMsgEntity();
        message.msgId = "m1";
        // The content mixes a web address, a mention closed by a four-per-em space and an
        // app-scheme link, so one binding exercises all three span kinds.
        message.content = "Notes at https://docs.test/a for @Mara Lind\u2005 and cloudhub://todo?id=4";
        holder.bindData(message, new ChatItemData());

        TextView content = item.findViewById(R.id.chatting_msg_item_tv_content);
        assertEquals(message.content, content.getText().toString());
        // A message that is not forwarded hides the forward header.
        assertEquals(View.GONE, item.findViewById(R.id.text_msg_header).getVisibility());
        click(content, "cloudhub://");
        click(content, "@Mara");
        // The app link reports as a url, and the mention reports its whole name, up to the closing
        // space, as the person id.
        assertEquals("[url cloudhub://todo?id=4, person Mara Lind]", clicks.toString());

        // A web address outside the app asks before it opens.
        click(content, "https://");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the confirmed dialog starts the activity, and its data is the address unchanged.
        assertEquals("https://docs.test/a", shadowOf(activity).getNextStartedActivity().getDataString());

        // A forwarded message with a marked link shows its sender and reports the mark.
        TextMsgEntity forwarded = new TextMsgEntity();
        forwarded.msgId = "m2";
        forwarded.content = "open this";
        // The mark block starts at offset 5 with length 4, covering the word after "open ". The
        // send time is given unpadded, so the assertion below shows it reformatted with dashes and
        // zero padding.
        forwarded.paramJson = "{\"forwardPersonName\":\"Bo\",\"forwardSendTime\":\"2024/3/5 9:07\","
                + "\"markBlocks\":[{\"type\":\"link\",\"data\":\"app://x\",\"start\":5,\"length\":4}]}";
        // The same holder is bound again, as when a row is reused, so the forward header checked
        // next comes from this binding.
        holder.bindData(forwarded, new ChatItemData());
        assertEquals("Bo", ((TextView) item.findViewById(R.id.forward_person)).getText().toString());
        assertEquals("2024-03-05 09:07", ((TextView) item.findViewById(R.id.forward_time)).getText().toString());
        click(content, "this");
        assertEquals("link app://x", clicks.get(clicks.size() - 1));
    }

    @Test
    public void confirmingASchemeLessWebLinkOpensTheResolvedAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View item = LayoutInflater.from(activity).inflate(R.layout.chatting_msg_item_text, null);
        TextMsgHolder holder = new TextMsgHolder(activity, item, listener);
        TextMsgEntity message = new TextMsgEntity();
        message.msgId = "m3";
        message.content = "see www.docs.test/a";
        holder.bindData(message, new ChatItemData());

        // A link written without a scheme still gets a span, and confirming it opens the address
        // with an http prefix added.
        click(item.findViewById(R.id.chatting_msg_item_tv_content), "www.");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("http://www.docs.test/a", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
