package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.meeting.common.widget.PhoneIconView;
import com.galvonex.selector.Picker;
import com.galvonex.web.ui.LightAppActivity;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.main.MeetingState;
import com.zennoria.meeting.call.ui.main.live.LiveMoreDialogFragment;
import com.zennoria.meeting.call.ui.main.live.LivePortraitContainerFragment;
import com.zennoria.meeting.call.ui.main.audio.AudioModeDialogFragment;
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment;
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 12, the meeting screen: MeetingActivity opens from the Intent the call start builds, shows the
 * fragment of the meeting's type with the server's members, and its controls act; the mode dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest extends MeetingScreenTestBase {
    @Test
    public void phoneCallOpensWithItsControlsAndHangUpLeavesTheRoomAndAResumeFindsNothing() throws Exception {
        MeetingActivity activity = openByScheme("app://createCallMeeting?type=1&userIds=%5B%22u1%22%5D");
        JSONObject room = rooms().get("room-1");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        assertTrue(mainFragment(activity) instanceof PhoneNormalFragment);
        View view = activity.findViewById(R.id.meeting_fra_phone_group_normal);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The creator of a connected call sees the running time and the hang-up text.
        assertEquals(MeetingManager.getInstance().durationText(),
                ((TextView) activity.findViewById(R.id.meeting_fra_phone_time)).getText().toString());

        PhoneIconView mike = activity.findViewById(R.id.meeting_fra_phone_mike);
        assertEquals(1, (int) viewModel.statusHolder().micStatusData().getValue());
        mike.getIconImageView().performClick();
        assertEquals(0, (int) viewModel.statusHolder().micStatusData().getValue());

        PhoneIconView speaker = activity.findViewById(R.id.meeting_fra_phone_speaker);
        speaker.getIconImageView().performClick();
        assertEquals(2, (int) viewModel.statusHolder().speakerStatusData().getValue());

        PhoneIconView handOff = activity.findViewById(R.id.meeting_fra_phone_hand_off);
        handOff.getIconImageView().performClick();
        assertTrue(activity.isFinishing());
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
        assertFalse(viewModel.isConnected());
        assertEquals(null, MeetingManager.getInstance().getMeetingCtoModel());

        // Back to the meeting with none left in MeetingManager: the screen closes.
        MeetingActivity resumed = Robolectric.buildActivity(MeetingActivity.class,
                MeetingActivity.getResumeIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(resumed.isFinishing());
    }

    @Test
    public void modeDialogSwitchesToHostModeOnTheServer() throws Exception {
        JSONObject room = room("room-8", MeetingCtoModel.TYPE_VOICE_MEETING);
        MeetingActivity activity = openByScheme("app://callMeeting?type=3&id=room-8");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        assertTrue(mainFragment(activity) instanceof com.zennoria.meeting.call.ui.main.audio.AudioNormalFragment);
        AudioModeDialogFragment dialog = AudioModeDialogFragment.newInstance();
        dialog.show(activity.getSupportFragmentManager(), AudioModeDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        View host = dialog.requireView().findViewById(R.id.meeting_dialog_mode_host);
        assertFalse(host.isSelected());
        ((com.zennoria.meeting.call.ui.widget.ModeLayout) host).getIconView().performClick();
        idleUntil(() -> viewModel.isHostMode());
        assertTrue(viewModel.isHostMode());
        assertEquals(2, room.optInt("mode"));
        assertEquals(2, com.zennoria.meeting.call.ui.main.MeetingState.getInstance().getMode());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void videoMeetingShowsTheServersMembersAndItsControlsAct() throws Exception {
        JSONObject room = room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL).put("haveSummary", true)
                .put("shortHandInfoUrl", "https://apps.test/summary/9")
                .put("users", new JSONArray().put(member("Ann", 1)).put(member("Bob", 2)).put(member("Cy", 3)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-9");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        assertTrue(mainFragment(activity) instanceof VideoNormalFragment);
        RecyclerView list = activity.findViewById(R.id.meeting_fra_portrait_normal_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // The header (no one on the microphone: the first user) above one tile per user.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.meeting_main_header_name)).getText().toString());

        View camera = activity.findViewById(R.id.meeting_ly_bottom_control_camera);
        assertTrue(camera.isSelected());
        camera.performClick();
        assertFalse(viewModel.getMeetingState().getCameraOpenedData().getValue());
        View mic = activity.findViewById(R.id.meeting_ly_bottom_control_mic);
        mic.performClick();
        assertEquals(0, (int) viewModel.statusHolder().micStatusData().getValue());
        assertFalse(mic.isSelected());

        // The summary in the making: its icon opens the summary's page.
        activity.findViewById(R.id.meeting_top_audio_recording).performClick();
        LightAppActivity page = Robolectric.buildActivity(LightAppActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("https://apps.test/summary/9", shadowOf((WebView) ((ViewGroup) page.findViewById(
                com.melvenix.client.R.id.light_app_page)).getChildAt(0)).getLastLoadedUrl());

        activity.findViewById(R.id.meeting_ly_bottom_control_hand_off).performClick();
        assertTrue(viewModel.getLiveDataHolder().getFinishLiveData().getValue());
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveStreamShowsItsControlScreenWithTheMembersOnTheMic() throws Exception {
        room("room-4", MeetingCtoModel.TYPE_LIVE).put("users", new JSONArray().put(member("Ann", 1))
                .put(member("Bob", 2).put("conMike", true)).put(member("Cy", 3).put("conMike", true)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=4&id=room-4");
        assertTrue(mainFragment(activity) instanceof LivePortraitContainerFragment);
        RecyclerView conMike = activity.findViewById(R.id.meeting_fra_live_portrait_control_con_mike_rv);
        idleUntil(() -> conMike.getAdapter().getItemCount() == 2);
        assertEquals(2, conMike.getAdapter().getItemCount());

        // A viewer's more sheet offers share: the room's share card is forwarded to the chat picked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.meeting_fra_live_portrait_control_apply_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveMoreDialogFragment more = (LiveMoreDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(LiveMoreDialogFragment.Companion.getTAG());
        assertEquals(View.GONE, more.requireView().findViewById(R.id.meeting_dialog_live_more_bfv_0).getVisibility());
        more.requireView().findViewById(R.id.meeting_dialog_live_more_bfv_2).performClick();
        server.state().put("group.g7", new JSONObject().put("groupId", "g7").put("groupName", "Team"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Picker.pick(activity, "Team");
        JSONObject sent = ((List<JSONObject>) server.state().get("im.message")).get(0);
        assertEquals("g7", sent.getString("groupId"));
        assertEquals("Meeting room-4\ncloudhub://meeting/join?roomId=room-4", sent.getString("content"));
    }

    @Test
    public void incomingPhoneCallRingsOnTheMeetingScreenAndAcceptJoinsTheRoom() throws Exception {
        JSONObject room = room("room-3", MeetingCtoModel.TYPE_VOICE_CALL);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(com.zennoria.meeting.call.helper.MeetingPushHelper.getInstance()
                .parsePush("{\"action\":\"call\",\"roomId\":\"room-3\",\"meetingType\":1,\"name\":\"Ann\"}"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        MeetingActivity activity = Robolectric.buildActivity(MeetingActivity.class, intent).setup().get();
        assertTrue(mainFragment(activity) instanceof PhoneNormalFragment);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.meeting_fra_phone_name)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_fra_phone_group_calling).getVisibility());
        activity.findViewById(R.id.meeting_fra_phone_accept).performClick();
        idleUntil(() -> MeetingViewModel.get(activity).isConnected());
        assertEquals("preJoin", room.optString("last"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_fra_phone_group_normal).getVisibility());
    }
}
