/*
 * Robolectric tests that drive the attendee screens against room JSON held by the inherited local
 * server state. Most tests build a screen and wait with idleUntil until its paged lists hold the
 * expected counts. They then click rows, sheet actions or dialog buttons, and check either the
 * room JSON the handlers change or the request bodies a handler records. setUp seeds one room with
 * three members and makes the signed-in user its host, and tearDown clears that user again. The
 * last test drives OnlineAttendeeList directly, with no screen, reading each AttendeePageData it
 * emits.
 */
package com.zennoria.meeting.call.ui.attendee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.google.android.material.tabs.TabLayout;
import com.melvenix.server.LocalServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennoria.meeting.call.MeetingScreenTestBase;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogFragment;
import com.zennoria.meeting.call.ui.attendee.offline.OfflineAttendeeFragment;
import com.zennoria.meeting.call.ui.attendee.online.OnlineAttendeeFragment;
import com.zennoria.meeting.call.ui.attendee.online.OnlineAttendeeList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The attendee lists: the members the room's server has, paged into the online and offline pages, and an action on one. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeListTest extends MeetingScreenTestBase {
    /**
     * The room registered under "av-1"; tests read its "users" array, and index 0 (Bob, as seeded)
     * is the entry whose flags they check after an action.
     */
    private JSONObject room;

    @Before
    public void setUp() throws Exception {
        // The signed-in id equals hostUserId and the second member's userId, so the screens show
        // this user as host with host actions; tearDown sets it back to null so later tests do not
        // inherit it.
        Me.get().userId = "me-1";
        // Bob (joined at 20, audio on) and the host (joined at 10, on the mike) are joined, and
        // Cid has joined false, which gives the two online rows and one offline row the tests
        // expect; the array order fixes Bob at index 0.
        room = new JSONObject().put("roomId", "av-1").put("hostUserId", "me-1").put("users", new JSONArray()
                .put(new JSONObject().put("userId", "u2").put("personName", "Bob").put("id", "m2").put("lastJoinTime", 20).put("hadAudio", true))
                .put(new JSONObject().put("userId", "me-1").put("personName", "Me").put("id", "m1").put("lastJoinTime", 10).put("conMike", true))
                .put(new JSONObject().put("userId", "u3").put("personName", "Cid").put("id", "m3").put("joined", false).put("calling", true)));
        // Keyed by the same id the model below carries, so the screens' requests for this meeting
        // reach this JSON.
        rooms().put("av-1", room);
        // The MeetingManager singleton's current model picks the room and call type the screens
        // load; the live test replaces it with a TYPE_LIVE model.
        MeetingCtoModel model = new MeetingCtoModel("av-1", MeetingCtoModel.TYPE_VIDEO_CALL);
        model.setHostUserId("me-1");
        MeetingManager.getInstance().setMeetingCtoModel(model);
    }

    @After
    public void tearDown() {
        Me.get().userId = null;
    }

    /**
     * Returns the first attached fragment of the given class, and throws an AssertionError naming
     * the class if none is attached, so a test fails here rather than on a null later.
     */
    private static Fragment page(AVAttendeeActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment;
        }
        throw new AssertionError(page);
    }

    /**
     * The manual measure and layout on a 1000 by 2000 box make the RecyclerView create and bind
     * its child rows, so getChildAt can reach them; it is called again after each wait so the rows
     * match the adapter's current items.
     */
    private static RecyclerView list(AVAttendeeActivity activity, Class<? extends Fragment> page) {
        RecyclerView list = page(activity, page).getView().findViewById(R.id.meeting_fra_attendee_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Reads the text of the view with nameId inside the row-th laid-out child, so row is a child
     * index, not an adapter position.
     */
    private static String name(RecyclerView list, int row, int nameId) {
        return ((TextView) list.getChildAt(row).findViewById(nameId)).getText().toString();
    }

    @Test
    public void listsTheRoomsMembersAndClosesOnesMicrophone() throws Exception {
        AVAttendeeActivity activity = Robolectric.buildActivity(AVAttendeeActivity.class).setup().get();
        // Both pages load from the server asynchronously; 2 and 1 are the joined members and Cid.
        idleUntil(() -> list(activity, OnlineAttendeeFragment.class).getAdapter().getItemCount() == 2
                && list(activity, OfflineAttendeeFragment.class).getAdapter().getItemCount() == 1);
        RecyclerView online = list(activity, OnlineAttendeeFragment.class);
        // the host first, then the other joined members; the invited one is offline
        assertEquals("Me", name(online, 0, R.id.meeting_item_online_name));
        assertEquals("Bob", name(online, 1, R.id.meeting_item_online_name));
        assertEquals("Cid", name(list(activity, OfflineAttendeeFragment.class), 0, R.id.meeting_item_offline_name));
        TabLayout tabs = activity.findViewById(R.id.meeting_dialog_member_tab);
        // The tab titles format the loaded totals into the string resources, 2 joined and 1
        // uncommitted, so they change with the counts.
        assertEquals(activity.getString(R.string.meeting_attendee_joined, 2), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.meeting_attendee_uncommitted, 1), tabs.getTabAt(1).getText().toString());

        // the host closes Bob's microphone from his action sheet
        online.getChildAt(1).performClick();
        // Runs the click's posted work so the sheet fragment is committed before it is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle();
        AttendeeActionDialogFragment sheet = (AttendeeActionDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AttendeeActionDialogFragment");
        RecyclerView actions = sheet.getDialog().findViewById(R.id.meeting_dialog_action_attendee_rv);
        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 2000);
        // Bob was seeded with hadAudio true, so his first action is closing the microphone.
        assertEquals(activity.getString(R.string.meeting_action_close_mike),
                name(actions, 0, R.id.meeting_item_attendee_action_text));
        actions.getChildAt(0).performClick();
        JSONObject bob = room.getJSONArray("users").getJSONObject(0);
        // The request completes asynchronously, so the test waits for Bob's hadAudio flag to turn
        // false in the room JSON.
        idleUntil(() -> !bob.optBoolean("hadAudio"));
        assertFalse(bob.getBoolean("hadAudio"));
    }

    @Test
    public void hostsMuteAllAsksTheServerToTurnMicrophonesOff() throws Exception {
        List<JSONObject> sent = new ArrayList<>();
        // Records each request body and answers success with null data, so the test checks what
        // the client sends rather than any room change.
        server.register("/gateway/livestream/api/newroom/mute", (call, state) -> {
            sent.add(new JSONObject(call.body));
            return LocalServer.Answer.ok("{\"success\":true,\"data\":null}");
        });
        AVAttendeeActivity activity = Robolectric.buildActivity(AVAttendeeActivity.class).setup().get();
        idleUntil(() -> list(activity, OnlineAttendeeFragment.class).getAdapter().getItemCount() == 2);
        View muteAll = page(activity, OnlineAttendeeFragment.class).getView().findViewById(R.id.meeting_fra_attendee_action);
        assertEquals(activity.getString(R.string.meeting_mute_all), ((TextView) muteAll).getText().toString());
        muteAll.performClick();
        idleUntil(() -> !sent.isEmpty());
        // One click must produce exactly one mute request.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getBoolean("all"));
        // action 2 turns microphones off, 1 would turn them on
        assertEquals("[2]", sent.get(0).getJSONArray("actions").toString());
    }

    @Test
    public void aFailedNextPageEndsLoadMoreAndLeavesItOnForAnotherPull() throws Exception {
        // Adds 30 joined and 30 not-joined members, making 32 online and 31 offline; each page's
        // first load shows 30, so 2 and 1 remain for a next page.
        JSONArray users = room.getJSONArray("users");
        for (int i = 0; i < 30; i++) {
            users.put(new JSONObject().put("userId", "j" + i).put("personName", "J" + i).put("id", "m" + (100 + i)).put("lastJoinTime", 100 + i));
            users.put(new JSONObject().put("userId", "o" + i).put("personName", "O" + i).put("id", "n" + (100 + i)).put("joined", false));
        }
        AVAttendeeActivity activity = Robolectric.buildActivity(AVAttendeeActivity.class).setup().get();
        idleUntil(() -> list(activity, OnlineAttendeeFragment.class).getAdapter().getItemCount() == 30
                && list(activity, OfflineAttendeeFragment.class).getAdapter().getItemCount() == 30);
        // the network fails for the next pages
        for (String path : new String[]{"joinUsers", "unjoinUsers"}) {
            // From here both paging endpoints answer 500, so the next page request of each list
            // fails.
            server.register("/gateway/livestream/api/newroom/" + path, (call, state) -> new LocalServer.Answer(500, "down"));
        }
        for (Class<? extends Fragment> page : Arrays.asList(OnlineAttendeeFragment.class, OfflineAttendeeFragment.class)) {
            SmartRefreshLayout pull = page(activity, page).getView().findViewById(R.id.meeting_fra_attendee_list);
            // The first call starts a load that fails. idleUntil keeps calling until a call
            // returns true again, which shows the failed load ended and load more is still on.
            assertTrue(pull.autoLoadmore());
            // A one-element array so the lambda can store the last result for the assert below.
            boolean[] again = {false};
            idleUntil(() -> again[0] = pull.autoLoadmore());
            // The message names the page class, so a failure says which list stopped accepting
            // pulls.
            assertTrue(page.getSimpleName(), again[0]);
            // The failed page added nothing, so the count stays at the first page's 30.
            assertEquals(30, list(activity, page).getAdapter().getItemCount());
        }
    }

    @Test
    public void memberActionSheetClosesWhenTheScreenIsRecreated() throws Exception {
        // The controller is kept so recreate can rebuild this same activity; controller.get() then
        // returns the new instance.
        ActivityController<AVAttendeeActivity> controller = Robolectric.buildActivity(AVAttendeeActivity.class).setup();
        idleUntil(() -> list(controller.get(), OnlineAttendeeFragment.class).getAdapter().getItemCount() == 2);
        list(controller.get(), OnlineAttendeeFragment.class).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("AttendeeActionDialogFragment"));
        // e.g. a rotation: the system rebuilds the screen and its sheet without the member
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment with the sheet's tag after the rebuild shows the sheet was dropped rather
        // than restored.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("AttendeeActionDialogFragment"));
    }

    @Test
    public void hostBansAMemberOfALiveMeetingAfterTheConfirm() throws Exception {
        // A TYPE_LIVE model with the same host is what the live attendee screen reads; it has one
        // online page in meeting_dialog_attendee_live_fl instead of tabs.
        MeetingCtoModel live = new MeetingCtoModel("av-1", MeetingCtoModel.TYPE_LIVE);
        live.setHostUserId("me-1");
        MeetingManager.getInstance().setMeetingCtoModel(live);
        LiveAttendeeActivity activity = Robolectric.buildActivity(LiveAttendeeActivity.class).setup().get();
        OnlineAttendeeFragment page = (OnlineAttendeeFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.meeting_dialog_attendee_live_fl);
        RecyclerView online = page.getView().findViewById(R.id.meeting_fra_attendee_rv);
        idleUntil(() -> online.getAdapter().getItemCount() == 2);
        // The live title formats the online total, 2, into its string.
        assertEquals(activity.getString(R.string.meeting_live_format_attendee_count, 2),
                ((TextView) activity.findViewById(R.id.meeting_abs_dialog_control_title)).getText().toString());
        online.measure(0, 0);
        online.layout(0, 0, 1000, 2000);
        online.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AttendeeActionDialogFragment sheet = (AttendeeActionDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AttendeeActionDialogFragment");
        RecyclerView actions = sheet.getDialog().findViewById(R.id.meeting_dialog_action_attendee_rv);
        actions.measure(0, 0);
        actions.layout(0, 0, 1000, 2000);
        // Bob has his microphone on: close it, then (below the gap) ban him
        assertEquals(2, actions.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.meeting_action_ban_it), name(actions, 1, R.id.meeting_item_attendee_action_text));
        actions.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Ban first asks for confirmation in a MeetingDialogFragment; pressing its positive button
        // is what sends the ban.
        MeetingDialogFragment confirm = (MeetingDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MeetingDialogFragment.TAG);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject bob = room.getJSONArray("users").getJSONObject(0);
        // The handler marks Bob's entry muted, and the test waits for that asynchronous change.
        idleUntil(() -> bob.optBoolean("muted"));
        assertTrue(bob.getBoolean("muted"));
    }

    @Test
    public void hostLetsAnApplicantOntoTheMike() throws Exception {
        // Listing u2 in applies makes Bob an applicant, so only his row shows the agree view; the
        // host's row at index 0 keeps it gone.
        room.put("applies", new JSONArray().put("u2"));
        AVAttendeeActivity activity = Robolectric.buildActivity(AVAttendeeActivity.class).setup().get();
        idleUntil(() -> list(activity, OnlineAttendeeFragment.class).getAdapter().getItemCount() == 2);
        RecyclerView online = list(activity, OnlineAttendeeFragment.class);
        View agree = online.getChildAt(1).findViewById(R.id.meeting_item_online_agree);
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.GONE, online.getChildAt(0).findViewById(R.id.meeting_item_online_agree).getVisibility());
        agree.performClick();
        JSONObject bob = room.getJSONArray("users").getJSONObject(0);
        // Waits for both the server change and the rebound row; list is called again because the
        // rows may be rebuilt after the update.
        idleUntil(() -> bob.optBoolean("conMike") && list(activity, OnlineAttendeeFragment.class).getChildAt(1)
                .findViewById(R.id.meeting_item_online_agree).getVisibility() == View.GONE);
        assertTrue(bob.getBoolean("conMike"));
        // Letting Bob on the mike also removes him from the room's applies list.
        assertEquals(0, room.getJSONArray("applies").length());
        assertEquals(View.GONE, list(activity, OnlineAttendeeFragment.class).getChildAt(1)
                .findViewById(R.id.meeting_item_online_agree).getVisibility());
    }

    /**
     * Gson parses the single-quoted, unquoted-key JSON, and each argument becomes both userId and
     * id with lastJoinTime 1.
     */
    private static List<MeetingUserStatusModel> users(String... idsAndNames) {
        List<MeetingUserStatusModel> users = new ArrayList<>();
        for (String id : idsAndNames) {
            users.add(new Gson().fromJson("{userId:'" + id + "',id:'" + id + "',lastJoinTime:1}", MeetingUserStatusModel.class));
        }
        return users;
    }

    /**
     * Maps models to their userIds in order, so whole pages compare as plain lists.
     */
    private static List<String> ids(List<MeetingUserStatusModel> users) {
        List<String> ids = new ArrayList<>();
        for (MeetingUserStatusModel user : users) ids.add(user.getUserId());
        return ids;
    }

    @Test
    public void onlineListPutsTheHostFirstAndPagesWithoutRepeats() throws Exception {
        // The 2 is the page size the steps below rely on for deciding whether more may follow.
        OnlineAttendeeList list = new OnlineAttendeeList(MeetingManager.getInstance().getMeetingCtoModel(), 2);
        List<AttendeePageData> pages = new ArrayList<>();
        // Each emitted AttendeePageData is appended, so pages.size() counts the emissions.
        list.setListener(pages::add);
        // the host is on the mike: taken from there; the applicant comes next; joined members already listed are left out
        list.refreshAll(users("u5"), users("u4", "me-1"), users("me-1", "u4"), users("me-1").get(0));
        // The four inputs hold five entries but only three distinct ids, me-1, u5 and u4, with
        // me-1 and u4 kept once each.
        idleUntil(() -> pages.size() == 1);
        assertEquals(Arrays.asList("me-1", "u5", "u4"), ids(pages.get(0).getMeetingUserStatusModels()));
        // The joined list held two entries, a full page of two, so more may follow.
        assertTrue(pages.get(0).getHadMore());
        // a full page of two means more may follow; its repeat of u4 is dropped
        list.setOnlineList(users("u4", "u6"));
        idleUntil(() -> pages.size() == 2);
        // Each emission carries the whole list so far, not just the new page.
        assertEquals(Arrays.asList("me-1", "u5", "u4", "u6"), ids(pages.get(1).getMeetingUserStatusModels()));
        assertTrue(pages.get(1).getHadMore());
        // a short page ends the paging
        list.setOnlineList(users("u7"));
        idleUntil(() -> pages.size() == 3);
        assertEquals(Arrays.asList("me-1", "u5", "u4", "u6", "u7"), ids(pages.get(2).getMeetingUserStatusModels()));
        // u7 alone is one of a possible two, a short page, so hadMore turns false.
        assertFalse(pages.get(2).getHadMore());
        list.release();
    }
}
