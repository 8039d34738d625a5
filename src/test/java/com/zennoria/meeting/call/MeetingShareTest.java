/*
 * Tests how the meeting screen shows shared files and screen shares, and how a live room's host
 * links groups. Each test seeds a room on the local server and opens the screen by scheme. It then
 * drives the file list, the screen's own controls, or the live invite sheet with the group picker.
 * It checks both the fragment under the main tag and the fields the server wrote back to the room.
 * shareTheListedFile() and pickGroups() hold the multi-step flows that the tests reuse.
 */
package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.galvonex.selector.Picker;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.main.MeetingState;
import com.zennoria.meeting.call.ui.main.live.LivePortraitContainerFragment;
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment;
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment;
import com.zennoria.meeting.call.ui.share.screen.ShareScreenFragment;
import com.zennoria.meeting.call.ui.social.LiveShareDialogFragment;
import com.zennoria.meeting.call.ui.social.RelateGroupErrorDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The meeting screen's share fragments and link-group dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MeetingShareTest extends MeetingScreenTestBase {
    /** Opens the room's file list and taps its one file, which shares it. */
    private static ShareFileListActivity shareTheListedFile() throws Exception {
        ShareFileListActivity files = Robolectric.buildActivity(ShareFileListActivity.class).setup().get();
        RecyclerView list = files.findViewById(R.id.meeting_vs_file_list_rv);
        // The list loads from the server, so the helper waits for exactly one item. A room with
        // more files or none would let the wait time out, and the click below would then hit the
        // wrong row or none.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes unspecified specs; the layout after it creates the row views so
        // that the first row can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        return files;
    }

    @Test
    public void fileSharedFromTheFileListFillsTheVideoMeetingUntilItStops() throws Exception {
        // One converted file with one page image. The room object is kept so the test can check
        // the shareKey the server writes and later removes.
        JSONObject room = room("room-5", MeetingCtoModel.TYPE_VIDEO_CALL).put("files", new JSONArray()
                .put(new JSONObject().put("id", "f1").put("fileName", "plan.pdf").put("status", 1)
                        .put("urlList", new JSONArray().put("http://localhost/p1.png"))));
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-5");
        assertTrue(mainFragment(activity) instanceof VideoNormalFragment);

        ShareFileListActivity files = shareTheListedFile();
        // The share reaches the meeting screen asynchronously. The test waits for the main
        // fragment to switch before it checks the room, the speaker state and the finished file
        // list.
        idleUntil(() -> mainFragment(activity) instanceof ShareFileFragment);
        assertEquals("f1", room.optString("shareKey"));
        assertEquals("f1", MeetingState.getInstance().speakerState.shareKey);
        assertTrue(files.isFinishing());
        assertTrue(mainFragment(activity) instanceof ShareFileFragment);
        assertEquals("plan.pdf", ((TextView) activity.findViewById(R.id.meeting_fra_share_file_name)).getText().toString());
        // The share opens at its first page, index 0.
        assertEquals(0, mainFragment(activity).requireArguments().getInt("INDEX"));

        // Stopping through the live helper swaps the main fragment back after one idle. The
        // removal of shareKey from the server room is awaited on its own below.
        MeetingViewModel.get(activity).getLiveHelper().stopShare();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainFragment(activity) instanceof VideoNormalFragment);
        idleUntil(() -> !room.has("shareKey"));
        assertFalse(room.has("shareKey"));
    }

    @Test
    public void aFileTurnedToLandscapeInALiveStreamTurnsBackToPortraitFromItsOwnScreen() throws Exception {
        // The file has no urlList, since this test checks only orientation, fragment and title.
        room("room-4", MeetingCtoModel.TYPE_LIVE).put("files", new JSONArray()
                .put(new JSONObject().put("id", "f1").put("fileName", "plan.pdf").put("status", 1)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=4&id=room-4");
        ShareFileListActivity files = shareTheListedFile();
        // The file list finishing shows that the share went through; waiting on it keeps the
        // clicks below from running before the share fragment is in place.
        idleUntil(files::isFinishing);

        // The top control's landscape button turns the share to landscape while the share fragment
        // stays as the main content.
        activity.findViewById(R.id.meeting_ly_top_control_land).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainFragment(activity) instanceof ShareFileFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The rotate button in the landscape share view goes back to portrait. The live portrait
        // container then replaces the share fragment, while the screen data still holds file f1
        // and the top title names it.
        activity.findViewById(R.id.meeting_vs_share_land_top_rotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mainFragment(activity) instanceof LivePortraitContainerFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("f1", MeetingViewModel.get(activity).getLiveDataModel().getScreenData().getValue().getFileModel().getId());
        assertEquals(activity.getString(R.string.meeting_share_file_format_title, "plan.pdf"),
                ((TextView) activity.findViewById(R.id.meeting_ly_top_control_title)).getText().toString());
    }

    @Test
    public void aMembersScreenShareInTheRoomFillsTheVideoMeeting() throws Exception {
        // The room already holds a screen share from uid s-Bob, so the screen opens straight onto
        // ShareScreenFragment with the sharer's uid in its MODEL argument.
        room("room-5", MeetingCtoModel.TYPE_VIDEO_CALL).put("shareScreen", new JSONObject().put("uid", "s-Bob"));
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-5");
        assertTrue(mainFragment(activity) instanceof ShareScreenFragment);
        assertEquals("s-Bob", ((ShareScreenModel) mainFragment(activity).requireArguments().getSerializable("MODEL")).getUid());
    }

    @Test
    public void aViewerJoiningALiveStreamDuringAScreenShareSeesTheSharesTitle() throws Exception {
        // member("Bob", 1) gives uid s-Bob, the same uid as the share, and the expected title
        // below carries his personName, Bob.
        room("room-8", MeetingCtoModel.TYPE_LIVE).put("shareScreen", new JSONObject().put("uid", "s-Bob"))
                .put("users", new JSONArray().put(member("Bob", 1).put("conMike", true)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=4&id=room-8");
        String shared = activity.getString(R.string.meeting_share_screen_format_title, "Bob");
        // The title view may not exist yet when the screen opens, so the wait checks it for null
        // before reading its text.
        idleUntil(() -> activity.findViewById(R.id.meeting_ly_top_control_title) != null
                && shared.equals(((TextView) activity.findViewById(R.id.meeting_ly_top_control_title)).getText().toString()));
        assertEquals(shared, ((TextView) activity.findViewById(R.id.meeting_ly_top_control_title)).getText().toString());
    }

    @Test
    public void hostsLinkGroupShowsTheLeftOverGroupsThenTheSuccessNotice() throws Exception {
        // The room already links g1 and names me-1 as its host; setting the user id to me-1 makes
        // this test's user that host.
        room("room-6", MeetingCtoModel.TYPE_LIVE).put("groupIds", new JSONArray().put("g1")).put("hostUserId", "me-1");
        Me.get().userId = "me-1";
        MeetingActivity activity = openByScheme("app://callMeeting?type=4&id=room-6");

        // Left over: g1 was related before, g2 is related now.
        pickGroups(activity, "g1", "g2");
        // Picking g1 and g2 while g1 is already linked shows the error dialog, whose list holds
        // the one left-over group, g1.
        RelateGroupErrorDialogFragment error = (RelateGroupErrorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("LinkGroupErrorDialogFragment");
        assertEquals(activity.getString(R.string.meeting_link_success_same_title),
                ((TextView) error.getDialog().findViewById(R.id.meeting_dialog_link_group_title)).getText().toString());
        RecyclerView leftOver = error.getDialog().findViewById(R.id.meeting_dialog_link_group_rv);
        assertEquals(1, leftOver.getAdapter().getItemCount());
        assertEquals("g1", error.personDetails.get(0).id);

        // Picking only the new group g3 shows the relate notice instead of the error dialog.
        pickGroups(activity, "g3");
        MeetingDialogFragment notice = (MeetingDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MeetingDialogFragment.TAG);
        assertEquals(activity.getString(R.string.meeting_dialog_relate_title),
                shadowOf((AlertDialog) notice.getDialog()).getTitle().toString());
        // The room's groupIds end as g1, g2, g3. g2 came from the first pick and g3 from the
        // second, and g1 does not appear twice.
        assertEquals(List.of("g1", "g2", "g3"), jsonList(server.state(), "room-6"));
    }

    /** The live invite sheet's link item, then these groups ticked in the group picker. */
    private void pickGroups(MeetingActivity activity, String... groupIds) throws Exception {
        // notifyOperation(false) leads to the single live share sheet found below. A full second
        // of looper time lets it show before its link item is clicked.
        MeetingViewModel.get(activity).getSocialViewModelAdapter().notifyOperation(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        LiveShareDialogFragment sheet = (LiveShareDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SingleLiveShareDialogFragment");
        sheet.requireView().findViewById(R.id.meeting_dialog_live_share_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // All three groups are written to the server state on every call, so the picker can
        // resolve any id the test ticks, whichever pick this is.
        for (String id : new String[]{"g1", "g2", "g3"}) {
            server.state().put("group." + id, new JSONObject().put("groupId", id).put("groupName", id));
        }
        Picker.pick(activity, groupIds);
        // The dialog to wait for is chosen by count. Two or more ids wait for the link group error
        // dialog and a single id waits for the notice, which matches the two calls this test
        // makes.
        String tag = groupIds.length > 1 ? "LinkGroupErrorDialogFragment" : MeetingDialogFragment.TAG;
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
    }

    @SuppressWarnings("unchecked")
    private static List<String> jsonList(Map<String, Object> state, String roomId) throws Exception {
        // Reads the room straight from the server's state map and returns its groupIds in stored
        // order; a missing room or array throws.
        JSONArray ids = ((Map<String, JSONObject>) state.get("meeting.rooms")).get(roomId).getJSONArray("groupIds");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) list.add(ids.getString(i));
        return list;
    }
}
