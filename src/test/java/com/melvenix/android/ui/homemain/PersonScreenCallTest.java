/*
 * Tests that a person's screen, opened from a row of the contacts tab, starts a voice call from
 * its first action button. The local server is seeded with an org of two people, one with a
 * personId and one without. The home screen and its contacts list come from helpers of
 * HomeMainFragmentActivityTest, and personScreen turns a row click into a built
 * PersonDetailActivity. For the person with an id, the server records a room inviting that id and
 * the meeting screen starts. For the one without, a notice dialog appears and the room map keeps
 * its single room.
 */
package com.melvenix.android.ui.homemain;

import static com.melvenix.android.ui.homemain.HomeMainFragmentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.galvonex.contact.xtuserinfo.PersonDetailActivity;
import com.galvonex.meeting.common.session.MeetingCallManager;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

/** A person's screen, opened from the contacts tab, offers calls to the person. */
@RunWith(RobolectricTestRunner.class)
public class PersonScreenCallTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aVoiceCallInvitesThePersonAndOneWithoutIdsIsRefused() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            server.state().put("orgName.d1", "Sales");
            // Only the first entry has a personId; the second, Zed, is the case the call helper
            // must refuse.
            server.state().put("org.d1", Arrays.asList(new JSONObject().put("personId", "p1").put("name", "Ben"),
                    new JSONObject().put("name", "Zed")));
            HomeMainFragmentActivity home = HomeMainFragmentActivityTest.openHome("me-7");
            ListView list = HomeMainFragmentActivityTest.contactsTab(home, 3);

            // Row 1 is expected to open Ben and row 2 Zed, as the asserts below rely on.
            PersonDetailActivity ben = personScreen(home, list, 1);
            ViewGroup actions = ben.findViewById(R.id.ll_person_actions);
            assertEquals("Voice call", ((Button) actions.getChildAt(0)).getText().toString());
            assertEquals("Video call", ((Button) actions.getChildAt(1)).getText().toString());
            // Clicking the first button, Voice call, asks the server to create a room.
            actions.getChildAt(0).performClick();
            await(() -> server.state().containsKey("meeting.rooms"));
            Map<String, JSONObject> rooms = (Map<String, JSONObject>) server.state().get("meeting.rooms");
            // The room is expected under room-1, with Ben's personId as its only invitee.
            assertEquals("[\"p1\"]", rooms.get("room-1").getJSONArray("inviteeIds").toString());
            // peek leaves the intent queued, so the wait does not consume the intent that is
            // checked on the next line.
            await(() -> shadowOf(ben).peekNextStartedActivity() != null);
            assertEquals(MeetingActivity.class.getName(), shadowOf(ben).getNextStartedActivity().getComponent().getClassName());

            // Without ids the call helper refuses with its notice, and no room is made.
            PersonDetailActivity zed = personScreen(home, list, 2);
            ((ViewGroup) zed.findViewById(R.id.ll_person_actions)).getChildAt(0).performClick();
            // Runs posted main-thread work so the dialog fragment is added before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            MeetingDialogFragment notice = (MeetingDialogFragment) zed.getSupportFragmentManager()
                    .findFragmentByTag(MeetingDialogFragment.TAG);
            assertEquals(zed.getString(R.string.meeting_create_no_id),
                    shadowOf((AlertDialog) notice.getDialog()).getTitle().toString());
            // The map read above still holds only room-1, so the refused call created no room.
            assertEquals(1, rooms.size());
        } finally {
            // MeetingCallManager is a singleton that outlives the test, so its session is
            // destroyed here whether or not the asserts pass.
            MeetingCallManager.getInstance().destroy();
            server.stop();
        }
    }

    /** The screen the contacts tab's row opens. */
    private static PersonDetailActivity personScreen(HomeMainFragmentActivity home, ListView list, int row) {
        // The click's position and id are both the row index, and no row view is passed.
        // getNextStartedActivity removes the intent from the queue, so each call sees only the
        // screen this click opened.
        list.performItemClick(null, row, row);
        Intent person = shadowOf(home).getNextStartedActivity();
        // The intent's component is set to the activity the package manager resolves it to; then
        // the screen is built from that intent and taken through setup.
        person.setClassName(home, home.getPackageManager().resolveActivity(person, 0).activityInfo.name);
        return Robolectric.buildActivity(PersonDetailActivity.class, person).setup().get();
    }
}
