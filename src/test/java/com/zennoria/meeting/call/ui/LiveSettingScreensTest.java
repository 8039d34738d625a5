/*
 * Tests the live meeting's settings screens and host transfer against one room, live-1. setUp()
 * puts that room on the local server and also sets it as the current meeting model, titled Spring
 * launch. Each screen is built directly by Robolectric, without a scheme, and waits for the room
 * data to load from the server. The test then taps its controls and checks both the views and the
 * fields the server wrote back to the shared room object. click() runs a second of looper time
 * before each tap.
 */
package com.zennoria.meeting.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennoria.meeting.call.MeetingScreenTestBase;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.main.MeetingState;
import com.zennoria.meeting.call.ui.main.live.mute.MuteUserActivity;
import com.zennoria.meeting.call.ui.main.live.privacy.SetPrivacyActivity;
import com.zennoria.meeting.call.ui.main.live.setting.SettingActivity;
import com.zennoria.meeting.call.ui.main.live.title.SetTitleActivity;
import com.zennoria.meeting.call.ui.transfer.TransferHostActivity;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live meeting's settings screens and the host transfer: each opens from its Intent, shows the room's state and saves a change. */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingScreensTest extends MeetingScreenTestBase {
    /**
     * The same JSONObject the server holds, so assertions read back what the screens saved.
     */
    private JSONObject room;

    @Before
    public void setUp() throws Exception {
        // The privacy test changes privacy from 3 and forward from 0. Ann starts muted and Bob
        // unmuted, so the mute list starts with one person.
        room = new JSONObject().put("roomId", "live-1").put("privacy", 3).put("forward", 0)
                .put("users", new JSONArray()
                        .put(new JSONObject().put("userId", "u1").put("personName", "Ann").put("muted", true))
                        .put(new JSONObject().put("userId", "u2").put("personName", "Bob").put("muted", false)));
        rooms().put("live-1", room);
        // The model is set before any screen is built, so each screen sees a live meeting for
        // live-1 titled Spring launch.
        MeetingCtoModel model = new MeetingCtoModel("live-1", MeetingCtoModel.TYPE_LIVE);
        model.setTitle("Spring launch");
        MeetingManager.getInstance().setMeetingCtoModel(model);
    }

    private static void click(View view) {
        // past the click debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void muteListShowsMutedMembersUnmutesOneAndMutesAll() throws Exception {
        MuteUserActivity activity = Robolectric.buildActivity(MuteUserActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.meeting_dialog_vs_ban_rv);
        // Only Ann is muted, so the screen waits until it holds one muted user.
        idleUntil(() -> activity.getMutedUsers().size() == 1);
        assertEquals("Ann", activity.getMutedUsers().get(0).getPersonName());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.meeting_item_banned_name)).getText().toString());

        // Cancelling Ann's mute writes muted false to her server entry and empties the list.
        row.findViewById(R.id.meeting_item_banned_cancel).performClick();
        idleUntil(() -> activity.getMutedUsers().isEmpty());
        assertFalse(room.getJSONArray("users").getJSONObject(0).getBoolean("muted"));

        // Mute all sets muteAll on the room and also marks Bob muted, who had not been muted on
        // his own; the row's switch then shows checked.
        click(activity.findViewById(R.id.meeting_dialog_vs_ban_mute));
        idleUntil(() -> MeetingState.getInstance().isMuteAll());
        assertTrue(room.getBoolean("muteAll"));
        assertTrue(room.getJSONArray("users").getJSONObject(1).getBoolean("muted"));
        Switch muteSwitch = activity.findViewById(R.id.meeting_dialog_vs_ban_mute).findViewById(R.id.meeting_ly_item_switch);
        assertTrue(muteSwitch.isChecked());
    }

    @Test
    public void privacyShowsTheRoomsSettingsAndOpensIt() throws Exception {
        SetPrivacyActivity activity = Robolectric.buildActivity(SetPrivacyActivity.class).setup().get();
        View lookAll = activity.findViewById(R.id.meeting_dialog_vs_privacy_look_all);
        View forward = activity.findViewById(R.id.meeting_dialog_vs_privacy_forward);
        Switch forwardSwitch = forward.findViewById(R.id.meeting_ly_item_switch);
        View allMark = lookAll.findViewById(R.id.meeting_ly_item_selected);
        // The room's settings have loaded once the "everyone" mark is hidden.
        idleUntil(() -> allMark.getVisibility() == View.GONE);
        // The room's forward value 0 leaves the switch off.
        assertFalse(forwardSwitch.isChecked());
        assertEquals(View.GONE, allMark.getVisibility());

        // Choosing everyone first writes privacy 0 and then shows the mark, so the two waits cover
        // the server write and the view update in turn.
        click(lookAll);
        idleUntil(() -> room.optInt("privacy") == 0);
        idleUntil(() -> allMark.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, allMark.getVisibility());
        // Tapping the forward row turns its switch on and writes forward 1 to the room.
        click(forward);
        idleUntil(() -> forwardSwitch.isChecked());
        assertEquals(1, room.getInt("forward"));
    }

    @Test
    public void settingShowsTheTitleAndOpensTheTitleEditor() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View title = activity.findViewById(R.id.meeting_dialog_vs_setting_title);
        // The title tip shows the model's title from setUp().
        assertEquals("Spring launch", ((TextView) title.findViewById(R.id.meeting_ly_item_tip)).getText().toString());
        click(title);
        // The tap starts SetTitleActivity; the test only reads the Intent and does not launch it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetTitleActivity.class.getName(), next.getComponent().getClassName());
        // A title saved elsewhere shows here too.
        MeetingManager.getInstance().saveLocalTitle("Summer launch");
        // Idling lets the saved title reach the tip view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Summer launch", ((TextView) title.findViewById(R.id.meeting_ly_item_tip)).getText().toString());
    }

    @Test
    public void titleEditorSavesTheNewTitleAndCloses() throws Exception {
        SetTitleActivity activity = Robolectric.buildActivity(SetTitleActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.meeting_dialog_vs_title_input);
        // The editor starts from the current title.
        assertEquals("Spring launch", input.getText().toString());
        // Leading and trailing spaces are trimmed on save: "  Autumn review " is stored as "Autumn
        // review" on both the server room and the model.
        input.setText("  Autumn review ");
        click(activity.findViewById(R.id.meeting_abs_dialog_control_right));
        idleUntil(activity::isFinishing);
        assertEquals("Autumn review", room.getString("title"));
        assertEquals("Autumn review", MeetingManager.getInstance().getMeetingCtoModel().getTitle());
        assertTrue(activity.isFinishing());
    }

    /**
     * Overloads the base member() with explicit id and userId values and a conMike flag; only this
     * file's transfer test calls it.
     */
    private static JSONObject member(String id, String userId, String name, long joined, boolean onMike) throws Exception {
        return new JSONObject().put("id", id).put("userId", userId).put("personName", name)
                .put("lastJoinTime", joined).put("conMike", onMike);
    }

    @Test
    public void transferListLeavesOutTheHostAndHandsTheHostOverClosingTheHostsScreens() throws Exception {
        // Hal is host h1, Bob is on the mike and Cleo is not. The list then shows two rows, Bob
        // then Cleo, and leaves out the host.
        room.put("hostUserId", "h1").put("users", new JSONArray().put(member("1", "h1", "Hal", 1, true))
                .put(member("2", "u2", "Bob", 2, true)).put(member("3", "u3", "Cleo", 3, false)));
        MeetingManager.getInstance().getMeetingCtoModel().setHostUserId("h1");
        // The current user is the host, h1.
        Me.get().userId = "h1";
        // The settings screen is opened first so the test can check that the transfer closes it
        // too.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TransferHostActivity activity = Robolectric.buildActivity(TransferHostActivity.class,
                new Intent().putExtra("IS_QUIT", false)).setup().get();
        RecyclerView list = activity.findViewById(R.id.meeting_dialog_vs_transfer_host_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Bob", ((TextView) list.getChildAt(0).findViewById(R.id.meeting_item_transfer_host_name)).getText().toString());
        assertEquals("Cleo", ((TextView) list.getChildAt(1).findViewById(R.id.meeting_item_transfer_host_name)).getText().toString());
        View confirm = activity.findViewById(R.id.meeting_abs_dialog_control_right);
        // With no one selected the confirm asks nothing.
        click(confirm);
        shadowOf(Looper.getMainLooper()).idle();
        // No confirmation dialog is found under its tag.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(MeetingDialogFragment.TAG));

        // Selects Cleo, in row 1, as the new host before confirming.
        list.getChildAt(1).performClick();
        click(confirm);
        shadowOf(Looper.getMainLooper()).idle();
        MeetingDialogFragment dialog = (MeetingDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MeetingDialogFragment.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The host change lands after the server replies, so the test waits on the manager's host
        // id before it checks the room.
        idleUntil(() -> "u3".equals(MeetingManager.getInstance().getHostUserId()));
        assertEquals("u3", room.getString("hostUserId"));
        assertEquals("u3", MeetingManager.getInstance().getHostUserId());
        // Handed over: the old host's screens close.
        assertTrue(activity.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
