/*
 * Checks that a business card message opens only a web link. A card whose parameters carry a url
 * starts an activity viewing that address, while a card carrying only a person id starts nothing.
 * The handler is built around a plain Robolectric activity, whose shadow records each started
 * intent.
 */
package com.galvonex.im.chat.adapter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.im.chat.entity.appShareMsg.BusinessCardMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessCardHandlerTest {

    @Test
    public void opensTheCardsWebLinkOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessCardHandler handler = new BusinessCardHandler(new ChatHost(activity));

        BusinessCardMsgEntity card = new BusinessCardMsgEntity();
        card.paramJson = "{\"url\":\"https://cards.test/p/7\"}";
        // The listener is called directly, as a tap on the card would call it, and the started
        // intent is read back from the activity's shadow.
        handler.businessCardListener.onBusinessCard(card);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://cards.test/p/7", opened.getDataString());

        // A person card without a web link opens nothing.
        BusinessCardMsgEntity person = new BusinessCardMsgEntity();
        person.paramJson = "{\"personId\":\"p9\"}";
        handler.businessCardListener.onBusinessCard(person);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
