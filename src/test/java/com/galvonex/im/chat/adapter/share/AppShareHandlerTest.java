/*
 * Feeds shared-app message entities to AppShareHandler's listener and inspects the intent each one
 * starts from a bare Robolectric activity. Web links open as a light app. Sharelocation links open
 * the location page with coordinates parsed from the query, and one without coordinates starts
 * nothing. An old-format status link is rewritten before it opens.
 */
package com.galvonex.im.chat.adapter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.checkin.activity.ChatShowLocationActivity;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.location.data.YZJLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppShareHandlerTest {

    @Test
    public void opensASharedPageAsLightAppAndASharedLocationOnItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppShareHandler handler = new AppShareHandler(new ChatHost(activity));

        AppShareMsgEntity page = new AppShareMsgEntity();
        page.webpageUrl = "https://apps.test/report?id=3";
        // A blank title leaves the app name as the page title, as the "Reports" assertion below
        // shows.
        page.title = " ";
        page.appName = "Reports";
        page.lightAppId = "app7";
        handler.appShareListener.onShare(page);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://apps.test/report?id=3", opened.getDataString());
        assertEquals("app7", opened.getStringExtra("light_app_id"));
        assertEquals("Reports", opened.getStringExtra("title"));

        AppShareMsgEntity place = new AppShareMsgEntity();
        // The address is percent-encoded in the link, and the page receives it decoded, with %20
        // becoming a space.
        place.webpageUrl = "cloudhub://sharelocation?lat=31.5&lon=120.25&featurename=Depot&address=1%20Quay%20Rd";
        handler.appShareListener.onShare(place);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatShowLocationActivity.class.getName(), shown.getComponent().getClassName());
        YZJLocation location = (YZJLocation) shown.getSerializableExtra("show_location");
        // 31.5 and 120.25 are exact in binary floating point, so a zero delta is enough.
        assertEquals(31.5, location.getLatitude(), 0);
        assertEquals(120.25, location.getLongitude(), 0);
        assertEquals("1 Quay Rd", location.getAddress());
    }

    @Test
    public void aSharedLocationWithoutCoordinatesOpensNothingAndDoesNotCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppShareMsgEntity place = new AppShareMsgEntity();
        // Only featurename is present; the missing lat and lon must neither throw nor start an
        // activity.
        place.webpageUrl = "cloudhub://sharelocation?featurename=Depot";
        new AppShareHandler(new ChatHost(activity)).appShareListener.onShare(place);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensAnOldFormatStatusLinkInItsNewForm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppShareMsgEntity status = new AppShareMsgEntity();
        status.webpageUrl = "cloudhub://status?id=5";
        // Built from the activity and a null second argument instead of a ChatHost; the old id
        // parameter is renamed to statusId, and group_name arrives as an empty string rather than
        // null.
        new AppShareHandler(activity, null).appShareListener.onShare(status);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("cloudhub://status?statusId=5", opened.getDataString());
        assertEquals("", opened.getStringExtra("group_name"));
    }
}
