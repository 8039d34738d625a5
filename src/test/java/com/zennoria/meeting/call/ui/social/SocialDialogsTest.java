/*
 * A Robolectric test seeds a voice meeting with two invitees, of whom only u1 is in the room, and
 * opens the attendee screen with no host set. It opens the invite dialog from the offline page. It
 * clicks the dialog's third action and waits for the room to record a re-invite of u2. It then
 * clicks the first action, picks a person the server knows and waits for that person's user id to
 * be appended to inviteeIds.
 */
package com.zennoria.meeting.call.ui.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galvonex.selector.Picker;
import com.zennoria.meeting.call.MeetingScreenTestBase;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.attendee.AVAttendeeActivity;
import com.zennoria.meeting.call.ui.attendee.offline.OfflineAttendeeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invite dialog: asked for from the offline list, its re-invite calls again the invitees not in the room, its add invites the people picked. */
@RunWith(RobolectricTestRunner.class)
public class SocialDialogsTest extends MeetingScreenTestBase {
    @Test
    public void offlineInviteDialogReInvitesThoseNotJoined() throws Exception {
        // u2 is invited but absent from users, so it is the only one re-invite should call again.
        JSONObject room = new JSONObject().put("roomId", "room-s").put("meetingType", MeetingCtoModel.TYPE_VOICE_MEETING)
                .put("inviteeIds", new JSONArray().put("u1").put("u2"))
                .put("users", new JSONArray().put(new JSONObject().put("userId", "u1")));
        rooms().put("room-s", room);
        // The model sets no host id, so the screen opens for a member who is not the host.
        MeetingManager.getInstance().setMeetingCtoModel(new MeetingCtoModel("room-s", MeetingCtoModel.TYPE_VOICE_MEETING));
        AVAttendeeActivity activity = Robolectric.buildActivity(AVAttendeeActivity.class).setup().get();
        // Runs pending work so both pages are attached and laid out before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        // a member who is not the host asks for the invite sheet from the offline page
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof OfflineAttendeeFragment) {
                page.requireView().findViewById(R.id.meeting_fra_attendee_attendee_action).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is committed under this tag; the cast fails if another fragment holds it.
        InviteDialogFragment dialog = (InviteDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SingleInviteDialogFragment");
        ViewGroup actions = (ViewGroup) dialog.getView();
        // add, share and, off the online list, re-invite
        assertEquals(3, actions.getChildCount());
        // Index 2 is re-invite, the action that appears only for those not on the online list.
        actions.getChildAt(2).performClick();
        // The request completes asynchronously; the test waits until the room records reInvited.
        idleUntil(() -> room.has("reInvited"));
        assertEquals("[\"u2\"]", room.getJSONArray("reInvited").toString());

        // add: the people picked are invited
        server.state().put("person.p3", new JSONObject().put("id", "p3").put("name", "Cy").put("wbUserId", "u3"));
        actions.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selects the picked person by display name in the picker the add action opened.
        Picker.pick(activity, "Cy");
        // Three ids means u3 was added to u1 and u2, and the assert below shows it appended at the
        // end.
        idleUntil(() -> room.optJSONArray("inviteeIds").length() == 3);
        assertEquals("[\"u1\",\"u2\",\"u3\"]", room.getJSONArray("inviteeIds").toString());
    }
}
