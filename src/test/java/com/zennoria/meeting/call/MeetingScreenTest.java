/*
 * Runs MeetingActivity under Robolectric from start to finish against the shared server state that
 * server.state() and rooms() expose. Each test seeds room or person JSON, opens the screen by an
 * app scheme link, a push or a resume Intent, clicks real views, and then checks both the UI and
 * the room objects the server holds. Asynchronous work is waited out with idleUntil or by idling
 * the main looper. Started activities are taken from Robolectric shadows and built by hand to
 * follow a flow across screens. Singletons such as Me, MeetingManager, MeetingState and
 * MeetingSdkManager carry state between the screen and the assertions, so tests that depend on the
 * current user set Me's userId first.
 */
package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.meeting.common.session.MeetingCallManager;
import com.galvonex.meeting.common.widget.PhoneIconView;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.zennoria.meeting.call.helper.MeetingPushHelper;
import com.galvonex.selector.Picker;
import com.galvonex.web.ui.LightAppActivity;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.main.live.setting.SettingActivity;
import com.zennoria.meeting.call.ui.main.live.title.SetTitleActivity;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.main.MeetingState;
import com.zennoria.meeting.call.ui.main.live.LiveMoreDialogFragment;
import com.zennoria.meeting.call.ui.main.live.LivePortraitContainerFragment;
import com.zennoria.meeting.call.ui.attendee.AVAttendeeActivity;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.main.audio.AudioModeDialogFragment;
import com.zennoria.meeting.call.ui.main.audio.AudioNormalFragment;
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment;
import com.zennoria.meeting.call.ui.main.video.VideoMoreDialogFragment;
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment;
import com.zennoria.meeting.call.ui.social.InviteDialogFragment;
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity;
import com.zennoria.meeting.call.ui.widget.ModeLayout;
import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The meeting screen: MeetingActivity opens from the Intent the call start builds, shows the
 * fragment of the meeting's type with the server's members, and its controls act; the mode dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest extends MeetingScreenTestBase {
    /**
     * A one-to-one voice call (type=1) started by this user: the waiting screen, the mic and
     * speaker toggles, hang-up, and a later resume with nothing left to resume.
     */
    @Test
    public void aCallerWaitsWithTheCalleesNameAndHangUpLeavesTheRoomAndAResumeFindsNothing() throws Exception {
        // The callee's profile is seeded under the person.u1 key, so the screen has a name to show
        // for the one invited user.
        server.state().put("person.u1", new JSONObject().put("id", "u1").put("name", "Bob"));
        // The userIds query value is a percent-encoded JSON list holding u1; creating the meeting
        // makes the server add room-1, which the next line reads.
        MeetingActivity activity = openByScheme("app://createCallMeeting?type=1&userIds=%5B%22u1%22%5D");
        JSONObject room = rooms().get("room-1");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        assertTrue(mainFragment(activity) instanceof PhoneNormalFragment);
        View view = activity.findViewById(R.id.meeting_fra_phone_group_normal);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The caller waits for the one called, whose name shows.
        TextView name = activity.findViewById(R.id.meeting_fra_phone_name);
        // The name arrives after a server lookup, so the test waits for it before asserting
        // instead of reading the text right after setup.
        idleUntil(() -> "Bob".contentEquals(name.getText()));
        assertEquals("Bob", name.getText().toString());
        assertEquals(activity.getString(R.string.meeting_phone_waiting_join),
                ((TextView) activity.findViewById(R.id.meeting_fra_phone_time)).getText().toString());

        PhoneIconView mike = activity.findViewById(R.id.meeting_fra_phone_mike);
        // The mic status starts at 1 and one click on the icon's image view drops it to 0; the
        // click goes to the inner image view, not to the PhoneIconView itself.
        assertEquals(1, (int) viewModel.statusHolder().micStatusData().getValue());
        mike.getIconImageView().performClick();
        assertEquals(0, (int) viewModel.statusHolder().micStatusData().getValue());

        PhoneIconView speaker = activity.findViewById(R.id.meeting_fra_phone_speaker);
        speaker.getIconImageView().performClick();
        // A single click moves the speaker status to 2, which is the value the view model holds
        // afterwards.
        assertEquals(2, (int) viewModel.statusHolder().speakerStatusData().getValue());

        PhoneIconView handOff = activity.findViewById(R.id.meeting_fra_phone_hand_off);
        handOff.getIconImageView().performClick();
        // Hang-up finishes the screen at once, while the quit request to the room completes later,
        // so the room's last field is awaited separately.
        assertTrue(activity.isFinishing());
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
        // After quitting, the view model is disconnected and MeetingManager no longer holds a
        // meeting model; the resume below depends on that null model.
        assertFalse(viewModel.isConnected());
        assertEquals(null, MeetingManager.getInstance().getMeetingCtoModel());

        // Back to the meeting with none left in MeetingManager: the screen closes.
        MeetingActivity resumed = Robolectric.buildActivity(MeetingActivity.class,
                MeetingActivity.getResumeIntent(RuntimeEnvironment.getApplication())).setup().get();
        // A resume Intent built while MeetingManager holds no meeting finishes the new screen
        // straight away, before the user ever sees it.
        assertTrue(resumed.isFinishing());
    }

    /**
     * A voice meeting (type=3) hosted by this user: the member grid's order, the raised-hands
     * strip, letting a hand onto the mic, raising one's own hand, and switching the mode.
     */
    @Test
    public void audioMeetingShowsItsMembersHandsMicModeAndTheHostLetsAHandOnTheMic() throws Exception {
        // Ann is made the current user so that hostUserId u-Ann makes this screen the host's view,
        // which lets the taps on hands and the mode entry act.
        Me.get().userId = "u-Ann";
        // Ann and Bob are guests, Bob has his hand up through applies, and Cy is already on the
        // mic through conMike.
        JSONObject room = room("room-8", MeetingCtoModel.TYPE_VOICE_MEETING).put("hostUserId", "u-Ann")
                .put("applies", new JSONArray().put("u-Bob")).put("users", new JSONArray().put(member("Ann", 1))
                        .put(member("Bob", 2)).put(member("Cy", 3).put("conMike", true)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=3&id=room-8");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        assertTrue(mainFragment(activity) instanceof AudioNormalFragment);
        RecyclerView grid = activity.findViewById(R.id.meeting_fra_portrait_normal_rv);
        RecyclerView hands = activity.findViewById(R.id.meeting_vs_audio_apply_rv);
        // On the mic, the divider, the raised hands, the guests; the hands again above the screen.
        idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        // Four rows in order: Cy on the mic, an empty divider row, Bob with his hand up, and Ann
        // as a guest; the raised-hands strip lists only Bob.
        assertEquals(List.of("Cy", "", "Bob", "Ann"), rowTexts(grid));
        assertEquals(List.of("Bob"), rowTexts(hands));
        // Voice meetings hide the camera control, so the bottom bar offers no video.
        assertEquals(View.GONE, activity.findViewById(R.id.meeting_ly_bottom_control_camera).getVisibility());

        // The host's tap lets Bob onto the mic.
        hands.getChildAt(0).performClick();
        // After the host's tap, Bob moves to the top of the on-mic group: Bob, Cy, the divider,
        // Ann, still four rows, and the hands strip empties.
        idleUntil(() -> rowTexts(grid).get(0).equals("Bob"));
        assertEquals(List.of("Bob", "Cy", "", "Ann"), rowTexts(grid));
        assertEquals(0, hands.getAdapter().getItemCount());
        // Index 1 of the room's users is Bob, in the order the room was seeded, so his conMike
        // flag on the server proves the tap reached the room and not only the list.
        assertTrue(room.getJSONArray("users").getJSONObject(1).getBoolean("conMike"));

        // This user's hand goes up, and the microphone off.
        TextView apply = activity.findViewById(R.id.meeting_ly_bottom_control_apply);
        // Ann's own apply adds u-Ann to the room's applies, the strip shows one hand again, and
        // the button's text turns to the cancel wording.
        apply.performClick();
        idleUntil(() -> hands.getAdapter().getItemCount() == 1);
        assertEquals("[\"u-Ann\"]", room.getJSONArray("applies").toString());
        assertEquals(activity.getString(R.string.meeting_audio_bottom_cancel_apply), apply.getText().toString());
        // Turning the mic off here is checked only in the view model's status, which drops to 0.
        activity.findViewById(R.id.meeting_ly_bottom_control_mic).performClick();
        assertEquals(0, (int) viewModel.statusHolder().micStatusData().getValue());

        // The host's mode entry: host-led on the server.
        activity.findViewById(R.id.meeting_vs_bottom_mode).performClick();
        // The mode dialog is a DialogFragment shown through a fragment transaction, so the looper
        // must run before the tag lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        AudioModeDialogFragment dialog = (AudioModeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AudioModeDialogFragment.TAG);
        ((ModeLayout) dialog.requireView().findViewById(R.id.meeting_dialog_mode_host)).getIconView().performClick();
        // Tapping the host mode's icon sets the room's mode to 2 on the server, and MeetingState's
        // mode follows the same value.
        idleUntil(() -> viewModel.isHostMode());
        assertEquals(2, room.optInt("mode"));
        assertEquals(2, MeetingState.getInstance().getMode());
    }

    /**
     * A video call (type=2): member tiles, the camera and mic toggles reaching both the media
     * engine and the room, the summary page, and hang-up.
     */
    @Test
    public void videoMeetingShowsTheServersMembersAndItsDeviceTogglesReachTheEngineAndTheRoom() throws Exception {
        Me.get().userId = "u-Ann";
        // Ann starts with both hadAudio and hadVideo true, so each toggle below can be seen
        // flipping her server flags one at a time.
        JSONObject ann = member("Ann", 1).put("hadAudio", true).put("hadVideo", true);
        JSONObject room = room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL).put("haveSummary", true)
                .put("shortHandInfoUrl", "https://apps.test/summary/9")
                .put("users", new JSONArray().put(ann).put(member("Bob", 2)).put(member("Cy", 3)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-9");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        assertTrue(mainFragment(activity) instanceof VideoNormalFragment);
        RecyclerView list = activity.findViewById(R.id.meeting_fra_portrait_normal_rv);
        // Four items: one header plus one tile for each of the three users.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // The header (no one on the microphone: the first user) above one tile per user.
        assertEquals(4, list.getAdapter().getItemCount());
        // With no one on the mic, the header falls back to the first user, Ann.
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.meeting_main_header_name)).getText().toString());

        MeetingSdkManager engine = MeetingSdkManager.getInstance();
        View camera = activity.findViewById(R.id.meeting_ly_bottom_control_camera);
        // The camera control starts selected because Ann's hadVideo is true; one click closes the
        // camera in the view model and in the engine, and then clears hadVideo on the server.
        assertTrue(camera.isSelected());
        camera.performClick();
        assertFalse(viewModel.getMeetingState().getCameraOpenedData().getValue());
        assertFalse(engine.isLocalVideoEnabled());
        idleUntil(() -> !ann.optBoolean("hadVideo"));
        // Closing the camera leaves hadAudio untouched, so the two device flags are kept apart on
        // the server.
        assertTrue(ann.getBoolean("hadAudio"));
        View mic = activity.findViewById(R.id.meeting_ly_bottom_control_mic);
        mic.performClick();
        assertEquals(0, (int) viewModel.statusHolder().micStatusData().getValue());
        assertFalse(mic.isSelected());
        assertFalse(engine.isLocalAudioEnabled());
        // The mic click clears hadAudio in the same way, leaving both server flags false.
        idleUntil(() -> !ann.optBoolean("hadAudio"));
        assertFalse(ann.getBoolean("hadVideo") || ann.getBoolean("hadAudio"));
        // A second click turns local audio back on in the engine; only the engine is checked for
        // the reopen.
        mic.performClick();
        assertTrue(engine.isLocalAudioEnabled());

        // The summary in the making: its icon opens the summary's page.
        activity.findViewById(R.id.meeting_top_audio_recording).performClick();
        // The summary icon starts a LightAppActivity. The test builds it from the recorded Intent
        // and checks that its WebView loaded the room's shortHandInfoUrl.
        LightAppActivity page = Robolectric.buildActivity(LightAppActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("https://apps.test/summary/9", shadowOf((WebView) ((ViewGroup) page.findViewById(
                com.melvenix.client.R.id.light_app_page)).getChildAt(0)).getLastLoadedUrl());

        activity.findViewById(R.id.meeting_ly_bottom_control_hand_off).performClick();
        // Hang-up from the bottom bar signals through the finish LiveData; the server's quit is
        // awaited because it arrives later than the flag.
        assertTrue(viewModel.getLiveDataHolder().getFinishLiveData().getValue());
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Tapping the header of a video call opens the full-screen view of the one on the mic, here
     * the current user, with her controls fully shown.
     */
    @Test
    public void headerOpensTheSpeakerFullScreenWithItsControlsFadedIn() throws Exception {
        Me.get().userId = "u-Ann";
        room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL).put("users", new JSONArray()
                .put(member("Ann", 1).put("conMike", true).put("hadAudio", true).put("hadVideo", true)).put(member("Bob", 2)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-9");
        RecyclerView list = activity.findViewById(R.id.meeting_fra_portrait_normal_rv);
        // Three items: the header plus two user tiles.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // A RecyclerView creates its child views only during layout, so measuring and laying it
        // out by hand is what makes getChildAt(0), the header, not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        // Running tasks posted up to one second ahead lets the fade-in animation finish, so the
        // alpha checked below is its end value.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View full = activity.findViewById(R.id.meeting_vs_video_full_fvv);
        assertEquals(View.VISIBLE, ((View) full.getParent()).getVisibility());
        // her own camera's switch button, over an opaque black background
        View switchCamera = full.findViewById(R.id.meeting_ly_full_video_switch);
        assertEquals(View.VISIBLE, switchCamera.getVisibility());
        // An alpha of exactly 1 with zero tolerance means the controls are fully faded in, not
        // still in the middle of the animation.
        assertEquals(1f, switchCamera.getAlpha(), 0f);
        assertEquals(0xff000000, ((ColorDrawable) ((View) full.getParent()).getBackground()).getColor());
    }

    /**
     * When this user creates a call, the server's room-1 lists her as a member, so her mic toggle
     * updates her own row.
     */
    @Test
    public void theCreatorIsTheRoomsMemberSoAMicrophoneChangeReachesTheRoom() throws Exception {
        Me.get().userId = "u-Ann";
        MeetingActivity activity = openByScheme("app://createCallMeeting?type=2&userIds=%5B%22u2%22%5D");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        // The click waits until the user status list has loaded; before that the screen has no
        // member of its own to update.
        idleUntil(() -> viewModel.getMeetingLiveData().getUserStatusModelsLiveData().getValue() != null);
        activity.findViewById(R.id.meeting_ly_bottom_control_mic).performClick();
        // Index 1 of room-1's users is taken to be the creator, and the line below checks that it
        // is by both userId and uid.
        JSONObject ann = rooms().get("room-1").getJSONArray("users").getJSONObject(1);
        idleUntil(() -> ann.has("hadAudio") && !ann.optBoolean("hadAudio"));
        assertEquals("u-Ann s-u-Ann", ann.getString("userId") + " " + ann.getString("uid"));
        // Only the audio flag flips; hadVideo stays true, so the mic click does not touch the
        // camera.
        assertTrue(ann.getBoolean("hadVideo") && !ann.getBoolean("hadAudio"));
    }

    /**
     * A live stream (type=4) shown to a viewer: the on-mic list, the main screen's video, and
     * sharing the room's card from the more sheet.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void liveStreamShowsItsControlScreenWithTheMembersOnTheMic() throws Exception {
        // Bob and Cy are on the mic, and mainUserId u-Cy puts Cy's video on the main screen; Ann
        // is an audience member.
        room("room-4", MeetingCtoModel.TYPE_LIVE).put("mainUserId", "u-Cy").put("users", new JSONArray().put(member("Ann", 1))
                .put(member("Bob", 2).put("conMike", true)).put(member("Cy", 3).put("conMike", true).put("hadVideo", true)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=4&id=room-4");
        assertTrue(mainFragment(activity) instanceof LivePortraitContainerFragment);
        RecyclerView conMike = activity.findViewById(R.id.meeting_fra_live_portrait_control_con_mike_rv);
        // Two on-mic members, Bob and Cy, fill the on-mic list.
        idleUntil(() -> conMike.getAdapter().getItemCount() == 2);
        assertEquals(2, conMike.getAdapter().getItemCount());
        // The room's main-screen member's video fills the main screen.
        assertEquals("s-Cy", activity.findViewById(R.id.meeting_fra_live_portrait_surface_vvc).getTag());

        // A viewer's more sheet offers share: the room's share card is forwarded to the chat picked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The wait of one second before this click lets any tasks posted with a delay run first,
        // and the idle after it lets the sheet's fragment attach so the tag lookup finds it.
        activity.findViewById(R.id.meeting_fra_live_portrait_control_apply_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveMoreDialogFragment more = (LiveMoreDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LiveMoreDialogFragment.Companion.getTAG());
        // Entry 0, the file share, is hidden for a viewer, while the host's sheet in a later test
        // shows it.
        assertEquals(View.GONE, more.requireView().findViewById(R.id.meeting_dialog_live_more_bfv_0).getVisibility());
        more.requireView().findViewById(R.id.meeting_dialog_live_more_bfv_2).performClick();
        // The group g7 is seeded only after the share tap, before the picker starts, so the picker
        // finds the chat the test then picks by name.
        server.state().put("group.g7", new JSONObject().put("groupId", "g7").put("groupName", "Team"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Picker.pick(activity, "Team");
        // The first message recorded under im.message carries the room's card: its name on one
        // line and its join link on the next.
        JSONObject sent = ((List<JSONObject>) server.state().get("im.message")).get(0);
        assertEquals("g7", sent.getString("groupId"));
        assertEquals("Meeting room-4\ncloudhub://meeting/join?roomId=room-4", sent.getString("content"));
    }

    /**
     * Back shows a leave dialog naming the meeting; the top bar's exit quits it, after which a
     * push for another room is accepted.
     */
    @Test
    public void leavingNamesTheMeetingAndTheTopBarsExitClosesTheScreenSoALaterCallRings() throws Exception {
        JSONObject room = room("room-7", MeetingCtoModel.TYPE_VIDEO_CALL);
        // room-3 is seeded only so the push at the end refers to a room the server knows.
        room("room-3", MeetingCtoModel.TYPE_VOICE_MEETING);
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-7");
        // Back does not leave at once; it shows the leave dialog, whose title embeds the room's
        // name, Meeting room-7.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        MeetingDialogFragment leave = (MeetingDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MeetingDialogFragment.TAG);
        assertEquals(activity.getString(R.string.meeting_dialog_leave_msg, "Meeting room-7"),
                shadowOf((AlertDialog) leave.getDialog()).getTitle().toString());
        leave.dismiss();

        // Exit from the top bar skips the dialog: the screen finishes right away and the quit
        // follows on the server.
        activity.findViewById(R.id.meeting_ly_top_control_exit).performClick();
        assertTrue(activity.isFinishing());
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
        // With no meeting left, parsePush accepts an incoming voice meeting call and returns true.
        assertTrue(MeetingPushHelper.getInstance()
                .parsePush("{\"action\":\"call\",\"roomId\":\"room-3\",\"meetingType\":3,\"name\":\"Bob\"}"));
    }

    /**
     * A live stream created by this user: she becomes its host, the room's name is its title, the
     * title can be edited through settings, and leaving after a viewer joined offers the handover.
     */
    @Test
    public void aLiveStreamsCreatorHostsItUnderTheRoomsNameAndLeavingAfterViewersJoinedOffersTheTransfer() throws Exception {
        Me.get().userId = "u-Ann";
        MeetingActivity activity = openByScheme("app://createCallMeeting?type=4&userIds=%5B%22u2%22%5D");
        // Creating a live stream makes the creator the room's host on the server.
        assertEquals("u-Ann", rooms().get("room-1").getString("hostUserId"));
        assertEquals("Meeting room-1", ((TextView) activity.findViewById(R.id.meeting_fra_live_title)).getText().toString());
        activity.findViewById(R.id.meeting_fra_live_start).performClick();
        // The control layer with the more button exists only after the start is clicked, so the
        // test waits for the view itself to appear.
        idleUntil(() -> activity.findViewById(R.id.meeting_fra_live_portrait_control_apply_more) != null);
        assertEquals("Meeting room-1", ((TextView) activity.findViewById(R.id.meeting_ly_top_control_title)).getText().toString());

        // The host's more sheet starts with the file share.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.meeting_fra_live_portrait_control_apply_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveMoreDialogFragment more = (LiveMoreDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LiveMoreDialogFragment.Companion.getTAG());
        // For the host, entry 0 of the more sheet, the file share, is shown; the same entry is
        // hidden for the viewer in the earlier live test.
        assertEquals(View.VISIBLE, more.requireView().findViewById(R.id.meeting_dialog_live_more_bfv_0).getVisibility());
        // Its settings' title, the room's name when none was typed, opens in the title editor.
        more.requireView().findViewById(R.id.meeting_dialog_live_more_bfv_2).performClick();
        // Each screen in the chain (settings, then the title editor) is built from the Intent its
        // parent started, and the check after each one shows the title passed along.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View title = settings.findViewById(R.id.meeting_dialog_vs_setting_title);
        assertEquals("Meeting room-1", ((TextView) title.findViewById(R.id.meeting_ly_item_tip)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        title.performClick();
        SetTitleActivity editor = Robolectric.buildActivity(SetTitleActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("Meeting room-1", ((TextView) editor.findViewById(R.id.meeting_dialog_vs_title_input)).getText().toString());
        // A new title saved there shows in the live top bar.
        ((TextView) editor.findViewById(R.id.meeting_dialog_vs_title_input)).setText("Launch");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The right control saves the typed title and closes the editor, after which the live top
        // bar shows Launch.
        editor.findViewById(R.id.meeting_abs_dialog_control_right).performClick();
        idleUntil(editor::isFinishing);
        assertEquals("Launch", ((TextView) activity.findViewById(R.id.meeting_ly_top_control_title)).getText().toString());

        // A viewer joins after the start: leaving, the host is offered to hand the stream over.
        rooms().get("room-1").getJSONArray("users").put(member("Bob", 2));
        // Bob is added to the server's users before back is pressed, so the leave check sees a
        // viewer and confirming starts TransferHostActivity instead of only quitting.
        activity.onBackPressed();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG) != null);
        confirm(activity, R.string.meeting_dialog_quit_title);
        assertEquals(TransferHostActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The video more sheet's file and attendee entries, and the invite sheet whose share forwards
     * the room's card.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void videoMeetingOpensItsFileListAttendeesAndInviteSheetWhoseShareForwardsTheCard() throws Exception {
        room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL);
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-9");
        // The loop opens the more sheet once for each entry, because a click on an entry leaves
        // the sheet unable to be reused for the next one.
        for (int id : new int[]{R.id.meeting_dialog_video_more_file, R.id.meeting_dialog_video_more_recognize}) {
            activity.findViewById(R.id.meeting_ly_bottom_control_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(VideoMoreDialogFragment.TAG))
                    .requireView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The newest first.
        assertEquals(AVAttendeeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ShareFileListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The invite sheet is looked up by its literal tag; its second child is taken as the share
        // entry.
        activity.findViewById(R.id.meeting_ly_bottom_control_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InviteDialogFragment invite = (InviteDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SingleInviteDialogFragment");
        // Its share forwards the room's card to the chat picked.
        ((ViewGroup) invite.requireView()).getChildAt(1).performClick();
        // As in the live test, the group is seeded between the share tap and the picker so that
        // Team can be picked.
        server.state().put("group.g7", new JSONObject().put("groupId", "g7").put("groupName", "Team"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Picker.pick(activity, "Team");
        assertEquals("Meeting room-9\ncloudhub://meeting/join?roomId=room-9",
                ((List<JSONObject>) server.state().get("im.message")).get(0).getString("content"));
    }

    /**
     * Opening a second meeting quits the first one on the server and finishes the first meeting's
     * screens, including the attendee list opened over it.
     */
    @Test
    public void aSecondMeetingQuitsTheFirstAndClosesItsScreens() throws Exception {
        JSONObject first = room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL);
        room("room-8", MeetingCtoModel.TYPE_VIDEO_CALL);
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-9");
        // The attendee screen is built without an Intent; it only has to be open while the second
        // meeting starts.
        AVAttendeeActivity attendees = Robolectric.buildActivity(AVAttendeeActivity.class).setup().get();
        openByScheme("app://callMeeting?type=2&id=room-8");
        assertTrue(activity.isFinishing());
        assertTrue(attendees.isFinishing());
        idleUntil(() -> "quit".equals(first.optString("last")));
        assertEquals("quit", first.optString("last"));
        // Both MeetingManager and MeetingCallManager point at room-8 afterwards, so the two
        // singletons agree on the current room.
        assertEquals("room-8", MeetingManager.getInstance().getRoomId());
        assertEquals("room-8", MeetingCallManager.getInstance().getCurrentRoom().getRoomId());
    }

    /**
     * With no type in the link, the room's stored type (live) picks the fragment.
     */
    @Test
    public void aLinkWithoutATypeOpensTheRoomAsTheServerHasIt() throws Exception {
        room("room-4", MeetingCtoModel.TYPE_LIVE);
        assertTrue(mainFragment(openByScheme("app://callMeeting?id=room-4")) instanceof LivePortraitContainerFragment);
    }

    /**
     * The host leaving with another member present is sent to the handover screen; choosing Bob
     * and confirming makes him host, quits the room, and closes both screens.
     */
    @Test
    public void theHostLeavingWithOthersHandsTheMeetingOverAndBothScreensClose() throws Exception {
        Me.get().userId = "u-Ann";
        JSONObject room = room("room-7", MeetingCtoModel.TYPE_VIDEO_CALL).put("hostUserId", "u-Ann")
                .put("users", new JSONArray().put(member("Ann", 1)).put(member("Bob", 2)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-7");
        activity.onBackPressed();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG) != null);
        confirm(activity, R.string.meeting_dialog_quit_title);
        // Confirming the quit starts an Intent flagged IS_QUIT, and that same Intent builds the
        // transfer screen below.
        Intent quit = shadowOf(activity).getNextStartedActivity();
        assertTrue(quit.getBooleanExtra("IS_QUIT", false));

        TransferHostActivity transfer = Robolectric.buildActivity(TransferHostActivity.class, quit).setup().get();
        RecyclerView list = transfer.findViewById(R.id.meeting_dialog_vs_transfer_host_rv);
        // The list is expected to hold one row; with Ann leaving and only Bob beside her, that row
        // is Bob.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // The layout by hand creates the row's view so it can be clicked, and the one-second idle
        // that follows lets any delayed tasks run before the right control is pressed.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        transfer.findViewById(R.id.meeting_abs_dialog_control_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The transfer screen asks again through a dialog with the transfer title; only its
        // confirm sets hostUserId to u-Bob and sends the quit.
        confirm(transfer, R.string.meeting_dialog_transfer_title);
        idleUntil(transfer::isFinishing);
        assertEquals("u-Bob", room.getString("hostUserId"));
        assertEquals("quit", room.getString("last"));
        assertTrue(transfer.isFinishing());
        assertTrue(activity.isFinishing());
    }

    /**
     * While a meeting is running, the home screen's message banner names it, and its tap brings
     * the same meeting screen back.
     */
    @Test
    public void theMessageTabsBannerShowsTheMeetingInProgressAndItsTapReturnsToIt() throws Exception {
        room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL);
        openByScheme("app://callMeeting?type=2&id=room-9");
        // Login state and an open token are set before HomeMainFragmentActivity is built, so the
        // home screen sets itself up as a logged-in user's.
        CommonPrefs.setLoggedIn(true);
        AppPrefs.getInstance().setOpenToken("open-token");
        HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeMainFragmentActivity.class)).setup().get();
        TextView banner = home.findViewById(R.id.meeting_msg_banner);
        // The banner appears after asynchronous work, so the test waits for it to become visible
        // before reading its text.
        idleUntil(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Meeting room-9", banner.getText().toString());
        banner.performClick();
        Intent back = shadowOf(home).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), back.getComponent().getClassName());
        // The Intent carries Resume as true, which separates a return from a new join.
        assertTrue(back.getBooleanExtra("Resume", false));
        // The meeting's own screen comes back, not a second one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    /** The meeting dialog of the title shows; its right button is pressed. */
    private static void confirm(FragmentActivity activity, int title) {
        // Used after a confirm dialog has been found under MeetingDialogFragment.TAG; the title
        // check makes sure the right dialog is confirmed before its positive button is clicked.
        MeetingDialogFragment dialog = (MeetingDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MeetingDialogFragment.TAG);
        assertEquals(activity.getString(title), shadowOf((AlertDialog) dialog.getDialog()).getTitle().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's results are posted to the main looper, so idling it lets callers assert on
        // them at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An incoming voice call push opens the meeting screen ringing with the caller's name; accept
     * connects and sends preJoin to the room.
     */
    @Test
    public void incomingPhoneCallRingsOnTheMeetingScreenAndAcceptJoinsTheRoom() throws Exception {
        JSONObject room = room("room-3", MeetingCtoModel.TYPE_VOICE_CALL);
        // A plain foreground activity exists so the push has somewhere to start the meeting screen
        // from; the started Intent is then taken from its shadow.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(MeetingPushHelper.getInstance()
                .parsePush("{\"action\":\"call\",\"roomId\":\"room-3\",\"meetingType\":1,\"name\":\"Ann\"}"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        // The screen is built from the exact Intent the push started, so the test covers what
        // parsePush put into it.
        MeetingActivity activity = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        assertTrue(mainFragment(activity) instanceof PhoneNormalFragment);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.meeting_fra_phone_name)).getText().toString());
        // An incoming call first shows the calling group, with accept; after accepting, the normal
        // group takes its place.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_fra_phone_group_calling).getVisibility());
        activity.findViewById(R.id.meeting_fra_phone_accept).performClick();
        idleUntil(() -> MeetingViewModel.get(activity).isConnected());
        // The last request the room records is preJoin, not a create or a quit, once the view
        // model reports a connection.
        assertEquals("preJoin", room.optString("last"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_fra_phone_group_normal).getVisibility());
    }
}
