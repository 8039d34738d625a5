package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.meeting.common.widget.PhoneIconView;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.main.audio.AudioModeDialogFragment;
import com.zennoria.meeting.call.ui.main.phone.PhoneNormalFragment;
import com.zennoria.meeting.call.ui.main.video.VideoNormalFragment;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12, the meeting screen's controls: the phone call's controls and the audio mode dialog. */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        MeetingManager.getInstance().destroy();
    }

    @After
    public void tearDown() {
        server.stop();
        MeetingManager.getInstance().destroy();
    }

    @SuppressWarnings("unchecked")
    private JSONObject room(String roomId, int type) throws Exception {
        Map<String, JSONObject> rooms = (Map<String, JSONObject>) server.state()
                .computeIfAbsent("meeting.rooms", k -> new ConcurrentHashMap<String, JSONObject>());
        JSONObject room = new JSONObject().put("roomId", roomId).put("meetingType", type);
        rooms.put(roomId, room);
        return room;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void phoneControlsMuteAndHangUpLeavesTheRoom() throws Exception {
        JSONObject room = room("room-7", MeetingCtoModel.TYPE_VOICE_CALL);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeetingViewModel viewModel = MeetingViewModel.get(activity, true, false,
                new MeetingCtoModel("room-7", MeetingCtoModel.TYPE_VOICE_CALL));
        viewModel.start();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PhoneNormalFragment.Companion.createFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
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
        assertTrue(viewModel.getLiveDataHolder().getFinishLiveData().getValue());
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
        assertFalse(viewModel.isConnected());
        assertEquals(null, MeetingManager.getInstance().getMeetingCtoModel());
    }

    @Test
    public void modeDialogSwitchesToHostModeOnTheServer() throws Exception {
        JSONObject room = room("room-8", MeetingCtoModel.TYPE_VOICE_MEETING);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeetingViewModel viewModel = MeetingViewModel.get(activity, false, false,
                new MeetingCtoModel("room-8", MeetingCtoModel.TYPE_VOICE_MEETING));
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
    public void videoMeetingShowsSpeakerAndGuestsAndItsBottomControlsAct() throws Exception {
        JSONObject room = room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeetingViewModel viewModel = MeetingViewModel.get(activity, true, false,
                new MeetingCtoModel("room-9", MeetingCtoModel.TYPE_VIDEO_CALL));
        viewModel.start();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoNormalFragment.createInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<MeetingUserStatusModel> users = new java.util.ArrayList<>();
        for (String name : new String[]{"Ann", "Bob", "Cy"}) {
            MeetingUserStatusModel user = new MeetingUserStatusModel();
            user.setUserId("u-" + name);
            user.setPersonName(name);
            users.add(user);
        }
        viewModel.getMeetingLiveData().getUserStatusModelsLiveData().setValue(users);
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
        activity.findViewById(R.id.meeting_ly_bottom_control_hand_off).performClick();
        assertTrue(viewModel.getLiveDataHolder().getFinishLiveData().getValue());
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
    }
}
