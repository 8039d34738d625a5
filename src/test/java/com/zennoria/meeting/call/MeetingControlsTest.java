/*
 * Robolectric tests of the meeting screen's controls. Each test seeds a room through
 * MeetingScreenTestBase, opens MeetingActivity by an app scheme URI and acts on its views. The
 * room JSON returned by room is read back after the actions to see what the server recorded, such
 * as comments or the value under last. The tests cover four controls: the comment input bar, taps
 * on the title that open the frame and beauty dialogs (checked against the CameraConfig of
 * MeetingSdkManager), a raw touch on the exit button while raised hands are listed, and the
 * microphone permission answer on resume. The Me singleton is shared across tests, so its open_eid
 * is reset after each test.
 */
package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.zennoria.meeting.call.helper.MeetingConfigHelper;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.sdk.basis.CameraConfig;
import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The meeting screen's controls: live comments, the beauty and frame dialogs, and the
 * permission answer read on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingControlsTest extends MeetingScreenTestBase {
    @After
    public void tearDown() {
        Me.get().open_eid = null;
    }

    @Test
    public void aViewersCommentGoesToTheRoomAndShowsInTheCommentListUnderTheSendersName() throws Exception {
        // Set before the screen opens, so the comment sent below is from u-Ann, and the list is
        // expected to show it under the member name Ann.
        Me.get().userId = "u-Ann";
        JSONObject room = room("room-4", MeetingCtoModel.TYPE_LIVE).put("users", new JSONArray().put(member("Ann", 1)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=4&id=room-4");
        MeetingViewModel viewModel = MeetingViewModel.get(activity);
        // Advances the main looper one simulated second, so the screen's startup work has run
        // before the controls are used.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        // The comment box opens the input bar above the keyboard.
        activity.findViewById(R.id.meeting_fra_live_portrait_control_apply_comment).performClick();
        // No soft keyboard appears under Robolectric, so its height is fed to the view model
        // directly; the assert below expects the input bar to be visible after it.
        viewModel.setSoftKeyboardHeight(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_fra_live_portrait_input_top).getVisibility());

        EditText input = activity.findViewById(R.id.meeting_fra_live_portrait_input_et);
        input.setText("Nice talk");
        activity.findViewById(R.id.meeting_fra_live_portrait_input_send).performClick();
        RecyclerView list = activity.findViewById(R.id.meeting_fra_live_portrait_control_comment_rv);
        // Waits for one adapter item and one laid-out child, so getChildAt(0) below is a bound
        // row.
        idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        JSONArray comments = room.getJSONArray("comments");
        assertEquals(1, comments.length());
        assertEquals("Nice talk", comments.getJSONObject(0).getString("msg"));
        assertEquals("Ann: Nice talk", ((TextView) list.getChildAt(0)).getText().toString());
        // Sending also empties the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void titleClicksOpenTheFrameAndBeautyDialogsWhoseChangesReachTheMediaEngine() throws Exception {
        Me.get().open_eid = "e-7";
        // The white list is a comma-separated list of eids that includes e-7, the open_eid set
        // above.
        ConfigPrefs.getInstance().putString(MeetingConfigHelper.KEY_PARAMS_WHITE_LIST, "e-1,e-7");
        room("room-9", MeetingCtoModel.TYPE_VIDEO_CALL);
        MeetingActivity activity = openByScheme("app://callMeeting?type=2&id=room-9");
        View title = activity.findViewById(R.id.meeting_ly_top_control_title);
        // The engine's camera settings object, read after each change made in a dialog.
        CameraConfig engine = MeetingSdkManager.getInstance().getCameraConfig();

        // Two clicks in a row: the frame dialog.
        title.performClick();
        title.performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("FrameParamsControlDialogFragment") != null);
        DialogFragment frame = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FrameParamsControlDialogFragment");
        // Lets the dialog's view be created and attached before its seek bar is moved.
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) frame.requireView().findViewById(R.id.meeting_frame_control_sb_frame)).setProgress(24);
        // A progress of 24 reaches the engine as a frame rate of 24.
        assertEquals(24, engine.getFrameRate());
        ((SeekBar) frame.requireView().findViewById(R.id.meeting_frame_control_sb_frame)).setProgress(0);
        // A progress of 0 is not applied, so the rate stays at the last value, 24.
        assertEquals(24, engine.getFrameRate());
        // Dismissed before the clicks that open the beauty dialog.
        frame.dismiss();

        // Three clicks: the beauty dialog; a level and the switch reach the engine.
        title.performClick();
        title.performClick();
        title.performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("BeautyParamsControlDialogFragment") != null);
        DialogFragment beauty = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BeautyParamsControlDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View view = beauty.requireView();
        ((SeekBar) view.findViewById(R.id.meeting_dialog_beauty_control_sb_smoothness)).setProgress(35);
        view.findViewById(R.id.meeting_dialog_beauty_control_contrast_level_high).performClick();
        // A smoothness progress of 35 reaches the engine as 0.35.
        assertEquals(0.35f, engine.getBeautyParams().smoothnessLevel, 0.001f);
        // The high contrast button sets a lightening contrast level of 2.
        assertEquals(2, engine.getBeautyParams().lighteningContrastLevel);
        boolean enabled = engine.isBeautyEnabled();
        view.findViewById(R.id.meeting_dialog_beauty_control_enable).performClick();
        // The switch flips whatever state the engine had, so the test compares against the value
        // read just before the click.
        assertEquals(!enabled, engine.isBeautyEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // 720x1280, text measured as drawn
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withAHandUpAFingerOnTheTopBarsExitLeavesTheMeeting() throws Exception {
        // Two hands are raised, u-Bob and u-Cy, so the raised-hands list shows two rows while the
        // exit is touched.
        JSONObject room = room("room-8", MeetingCtoModel.TYPE_VOICE_MEETING)
                .put("applies", new JSONArray().put("u-Bob").put("u-Cy"))
                .put("users", new JSONArray().put(member("Bob", 2)).put(member("Cy", 3)));
        MeetingActivity activity = openByScheme("app://callMeeting?type=3&id=room-8");
        RecyclerView hands = activity.findViewById(R.id.meeting_vs_audio_apply_rv);
        idleUntil(() -> hands.getChildCount() == 2);
        View exit = activity.findViewById(R.id.meeting_ly_top_control_exit);
        int[] at = new int[2];
        // The exit's window position plus half its size gives its center; for example, a view at
        // (10, 20) sized 40x40 is touched at (30, 40).
        exit.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events share one time and go to the decor view, so the touch passes
            // through the real view tree instead of calling the exit's click directly.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + exit.getWidth() / 2f, at[1] + exit.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Waits until the server records quit as the room's last value after the screen finishes.
        idleUntil(() -> "quit".equals(room.optString("last")));
        assertEquals("quit", room.optString("last"));
    }

    @Test
    public void aRefusedMicrophoneClosesTheMeetingOnResumeAndAGrantStartsIt() throws Exception {
        // Two rooms: one for the refused screen and one for the granted screen.
        room("room-3", MeetingCtoModel.TYPE_VOICE_MEETING);
        room("room-5", MeetingCtoModel.TYPE_VOICE_MEETING);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Opening the screen asks for RECORD_AUDIO, as the next assert checks.
        ActivityController<MeetingActivity> refused = openScreen("app://callMeeting?type=3&id=room-3");
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(refused.get()).getLastRequestedPermission().requestedPermissions[0]);
        // The system dialog is up: nothing is decided until the screen comes back.
        assertFalse(refused.get().isFinishing());
        // Pausing and resuming stands for the return from the system dialog, when the denied
        // permission is read.
        refused.pause().resume();
        assertTrue(refused.get().isFinishing());

        ActivityController<MeetingActivity> granted = openScreen("app://callMeeting?type=3&id=room-5");
        MeetingViewModel viewModel = MeetingViewModel.get(granted.get());
        // The view model is not connected while the permission is missing.
        assertFalse(viewModel.isConnected());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        granted.pause().resume();
        // The resume after the grant connects the view model, and the screen stays open.
        assertTrue(viewModel.isConnected());
        assertFalse(granted.get().isFinishing());
    }
}
