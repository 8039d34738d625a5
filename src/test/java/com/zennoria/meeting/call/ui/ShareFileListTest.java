/*
 * Tests the shared file list screen against room files-1, which setUp() seeds with two files
 * uploaded by u9, Ann: plan.pdf at status 1 and deck.pptx at status 0. Each test builds the list
 * activity directly and waits for the adapter to fill from the server. It lays the list out to
 * reach rows, then uses a row's more dialog or the upload button and checks both the rows and the
 * room's files array. Other cases cover another member's share changing a row's tip, recreating
 * the screen with a dialog open, re-uploading a failed file and picking a new document.
 */
package com.zennoria.meeting.call.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.selector.Picker;
import com.galvonex.selector.SelectorActivity;
import com.galvonex.ui.dialog.MeetingDialogFragment;
import com.zennoria.meeting.call.MeetingScreenTestBase;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.file.FileMoreBottomDialogFragment;
import com.zennoria.meeting.call.ui.file.ShareFileListActivity;
import com.zennoria.meeting.call.ui.main.MeetingState;
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator;
import com.melvenix.android.util.BusHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shared file list: opens from its Intent, lists the room's files, and deletes one through the more-actions dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareFileListTest extends MeetingScreenTestBase {
    /**
     * Kept so tests can read the files array as the server changes it.
     */
    private JSONObject room;

    @Before
    public void setUp() throws Exception {
        room = new JSONObject().put("roomId", "files-1").put("files", new JSONArray()
                .put(new JSONObject().put("id", "f1").put("fileName", "plan.pdf").put("fileExt", "pdf").put("status", 1).put("userId", "u9").put("name", "Ann"))
                .put(new JSONObject().put("id", "f2").put("fileName", "deck.pptx").put("fileExt", "pptx").put("status", 0).put("userId", "u9").put("name", "Ann")));
        rooms().put("files-1", room);
        // The list activity is built with no Intent extras, so the room id comes only from this
        // model.
        MeetingManager.getInstance().setMeetingCtoModel(new MeetingCtoModel("files-1", MeetingCtoModel.TYPE_LIVE));
    }

    /**
     * Measures with unspecified specs and lays out at 1000x2000 so that rows exist, then reads the
     * title of the given row. Some callers call it only for this layout.
     */
    private static String title(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.meeting_item_share_file_title)).getText().toString();
    }

    @Test
    public void listsTheRoomsFilesAndDeletesOneFromTheMoreDialog() throws Exception {
        ShareFileListActivity activity = Robolectric.buildActivity(ShareFileListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.meeting_vs_file_list_rv);
        // Waits for both files before reading any rows.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // another member's converting file comes before their converted one
        assertEquals(2, list.getAdapter().getItemCount());
        // deck.pptx, at status 0, comes first and plan.pdf, at status 1, comes second, although
        // plan.pdf is first in the room's array.
        assertEquals("deck.pptx", title(list, 0));
        assertEquals("plan.pdf", title(list, 1));

        // The more button on plan.pdf's row, row 1.
        list.getChildAt(1).findViewById(R.id.meeting_item_share_file_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FileMoreBottomDialogFragment more = (FileMoreBottomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FileMoreBottomDialog");
        assertNotNull(more);
        View stop = more.getDialog().findViewById(R.id.meeting_dialog_file_more_tv0);
        // tv0 is hidden for plan.pdf here; in the failed-upload test the same view offers
        // re-upload.
        assertEquals(View.GONE, stop.getVisibility());
        // A second of looper time passes before the tap on tv1, which brings up the delete
        // confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        more.getDialog().findViewById(R.id.meeting_dialog_file_more_tv1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MeetingDialogFragment confirm = (MeetingDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MeetingDialogFragment.TAG);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes plan.pdf on the server. The list shrinks to one row and the room
        // keeps only deck.pptx.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, room.getJSONArray("files").length());
        assertEquals("deck.pptx", title(list, 0));
    }

    @Test
    public void fileSharedByAnotherMemberShowsSharingInAShortList() throws Exception {
        ShareFileListActivity activity = Robolectric.buildActivity(ShareFileListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.meeting_vs_file_list_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Row 1 is plan.pdf, and its tip first shows the uploader's name, Ann.
        TextView tip = (TextView) list.getChildAt(1).findViewById(R.id.meeting_item_share_file_tip);
        assertEquals("plan.pdf", title(list, 1));
        assertEquals("Ann", tip.getText().toString());
        // another member starts sharing plan.pdf
        MeetingState.getInstance().speakerState.shareKey = "f1";
        // The shareKey is set before the event is posted, so it is already f1 when the list
        // handles the event.
        BusHelper.getBus().post(new ShareCoordinator.ShareChangedEvent(true, false));
        idleUntil(() -> !"Ann".equals(tip.getText().toString()));
        // The sharing format is filled with an empty string, so the tip reads the sharing text
        // with no name in it.
        assertEquals(activity.getString(R.string.meeting_file_format_sharing, ""), tip.getText().toString());
    }

    /** The file list, with the more dialog of its second file (plan.pdf) open. */
    private static ActivityController<ShareFileListActivity> openSecondFilesMoreDialog() throws Exception {
        ActivityController<ShareFileListActivity> controller = Robolectric.buildActivity(ShareFileListActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.meeting_vs_file_list_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Called only to lay the list out so that row 1 exists to click.
        title(list, 1);
        list.getChildAt(1).findViewById(R.id.meeting_item_share_file_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void moreDialogClosesWhenTheScreenIsRecreated() throws Exception {
        ActivityController<ShareFileListActivity> controller = openSecondFilesMoreDialog();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("FileMoreBottomDialog"));
        // e.g. a rotation: the system rebuilds the screen and the dialog without its file
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation no more dialog is found under its tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("FileMoreBottomDialog"));
    }

    @Test
    public void deleteConfirmationRecreatedWithTheScreenStillDeletes() throws Exception {
        ActivityController<ShareFileListActivity> controller = openSecondFilesMoreDialog();
        // A second passes before the delete tap, as in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((FileMoreBottomDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("FileMoreBottomDialog"))
                .getDialog().findViewById(R.id.meeting_dialog_file_more_tv1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating while the delete confirmation is open rebuilds the screen together with its
        // fragments.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // one confirmation shows, and its button deletes the file
        List<MeetingDialogFragment> shown = new ArrayList<>();
        // Every MeetingDialogFragment is collected instead of one being looked up by tag, so a
        // duplicate confirmation after recreation would show up as a count of two.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeetingDialogFragment) shown.add((MeetingDialogFragment) fragment);
        }
        assertEquals(1, shown.size());
        ((AlertDialog) shown.get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button of the rebuilt confirmation still deletes a file on the server, leaving one.
        idleUntil(() -> room.optJSONArray("files").length() == 1);
        assertEquals(1, room.getJSONArray("files").length());
    }

    @Test
    public void ownFailedFileIsUploadedAgainFromTheMoreDialog() throws Exception {
        // The file's uploader id, me-1, matches the current user. The finally block clears the id
        // even if an assertion fails.
        Me.get().userId = "me-1";
        try {
            // A single file, f3, at status 3 with cloud id cloud-7 and uploaded by me-1, replaces
            // both files from setUp().
            room.put("files", new JSONArray().put(new JSONObject().put("id", "f3").put("fileId", "cloud-7")
                    .put("fileName", "notes.docx").put("status", 3).put("userId", "me-1")));
            ShareFileListActivity activity = Robolectric.buildActivity(ShareFileListActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.meeting_vs_file_list_rv);
            idleUntil(() -> list.getAdapter().getItemCount() == 1);
            title(list, 0);
            list.getChildAt(0).findViewById(R.id.meeting_item_share_file_more).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            FileMoreBottomDialogFragment more = (FileMoreBottomDialogFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("FileMoreBottomDialog");
            TextView reUpload = more.getDialog().findViewById(R.id.meeting_dialog_file_more_tv0);
            // For this file tv0 offers re-upload.
            assertEquals(activity.getString(R.string.meeting_file_more_re_upload), reUpload.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            reUpload.performClick();
            // Re-uploading adds a second entry and keeps f3. The new entry carries cloud-7 and
            // fileExt docx, although f3 had no fileExt.
            idleUntil(() -> list.getAdapter().getItemCount() == 2);
            JSONObject uploaded = room.getJSONArray("files").getJSONObject(1);
            assertEquals("cloud-7", uploaded.getString("fileId"));
            assertEquals("docx", uploaded.getString("fileExt"));
            // the failed one stays first, the new upload follows it
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("notes.docx", title(list, 1));
        } finally {
            Me.get().userId = null;
        }
    }

    @Test
    public void uploadButtonSharesTheDocumentThePickerReturns() throws Exception {
        ShareFileListActivity activity = Robolectric.buildActivity(ShareFileListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.meeting_vs_file_list_rv);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time, the upload button opens the file picker.
        activity.findViewById(R.id.meeting_vs_file_list_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A two-byte sheet.xlsx is written to the public Documents directory so the picker has a
        // file by that name to return.
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        documents.mkdirs();
        Files.write(new File(documents, "sheet.xlsx").toPath(), new byte[]{1, 2});
        // Picker.pick selects the named file and returns the picker activity, whose title bar
        // shows the select-file title.
        SelectorActivity picker = Picker.pick(activity, "sheet.xlsx");
        assertEquals(activity.getString(R.string.meeting_share_select_file_title), picker.getTitleBar().getTopTitleView().getText().toString());
        // The upload adds a third file. The room's array appends it at index 2, while its row
        // comes first in the list.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // the file service's id of the uploaded document
        assertEquals("file-1", room.getJSONArray("files").getJSONObject(2).getString("fileId"));
        assertEquals("sheet.xlsx", title(list, 0));
    }
}
