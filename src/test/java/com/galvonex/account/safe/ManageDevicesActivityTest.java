/*
 * Drives the device-management screen in Robolectric against a LocalServer whose shared state
 * holds the user's device list as JSON objects under "devices.ada". Each test starts a fresh
 * server and sets the current user id before any activity is built, and the server is stopped
 * afterwards. Replies arrive off the main thread, so await polls a condition while idling the main
 * looper. laidOut measures and lays out the RecyclerView so view holders exist before rows are
 * read. The tests cover listing, logging out and deleting devices, a device added by logging in,
 * and an empty list.
 */
package com.galvonex.account.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.newappcenter.AppCenterTestSupport;
import com.galvonex.utils.DeviceIdManager;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ManageDevicesActivityTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        // The user id must match the "ada" suffix of the state key devices() reads, so the server
        // serves and changes the same list the test inspects.
        Me.get().userId = "ada";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> devices() {
        // computeIfAbsent lets the test seed devices before the activity starts and read the
        // server's changes afterwards from one list object; a copy-on-write list lets reads go on
        // while another thread changes it.
        return (List<JSONObject>) server.state().computeIfAbsent("devices.ada",
                k -> new java.util.concurrent.CopyOnWriteArrayList<JSONObject>());
    }

    /**
     * Builds one device record in the shape the server returns; isThis is false here, so none of
     * these rows is the current device.
     */
    private static JSONObject device(String id, String type, boolean online, boolean trusted) throws Exception {
        return new JSONObject().put("deviceId", id).put("deviceName", "Device " + id).put("deviceType", type)
                .put("deviceOs", type + " 1").put("loginTime", "2024-05-01 09:30")
                .put("isOnline", online).put("isThis", false).put("isTrustedDevice", trusted);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and returns silently on
        // timeout; callers assert the state afterwards, so a timeout surfaces as a failed
        // assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView laidOut(ManageDevicesActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_devices);
        // An exact 1080 by 1920 measure gives the list room to bind both rows; without measure and
        // layout, findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View row(ManageDevicesActivity activity, int position, int id) {
        // Throws NullPointerException if the position has no bound holder, so callers first await
        // the expected item count.
        return laidOut(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given text,
     * clicks it and returns the click result; used to press a menu entry by its label.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsServedDevicesThenLogsOneOutAndDeletesOne() throws Exception {
        devices().add(device("phone-1", "ANDROID", true, false));
        devices().add(device("pc-2", "WINDOWS", false, true));
        ActivityController<ManageDevicesActivity> controller = Robolectric.buildActivity(ManageDevicesActivity.class).setup();
        ManageDevicesActivity activity = controller.get();
        RecyclerView rv = activity.findViewById(R.id.rv_devices);
        await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows keep the server's order: phone-1 comes first, and the trusted pc at position 1
        // shows the Trusted label.
        assertEquals("Device phone-1", ((TextView) row(activity, 0, R.id.tv_device_name)).getText().toString());
        assertEquals("Trusted", ((TextView) row(activity, 1, R.id.tv_trust)).getText().toString());

        // Log out the online phone: its logout button, then the menu's "Log out".
        View logout = row(activity, 0, R.id.tv_device_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Idling runs the click handler, so the menu dialog exists before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        clickText(menu.getWindow().getDecorView(), "Log out");
        // Two waits: first for the server to mark the phone offline, then for the row to rebind
        // and hide its logout button.
        await(() -> !devices().get(0).optBoolean("isOnline"));
        await(() -> row(activity, 0, R.id.tv_device_logout).getVisibility() == View.GONE);
        assertFalse(devices().get(0).optBoolean("isOnline"));
        assertEquals(View.GONE, row(activity, 0, R.id.tv_device_logout).getVisibility());

        // Delete the trusted pc in edit mode: it asks first.
        ((com.galvonex.ui.titlebar.TitleBar) activity.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        // The title bar's right button switched the list to edit mode, which exposes iv_delete;
        // deleting the trusted device asks for confirmation, and its positive button sends the
        // delete.
        row(activity, 1, R.id.iv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, devices().size());
        assertEquals("phone-1", devices().get(0).getString("deviceId"));
        assertEquals(1, rv.getAdapter().getItemCount());
        // Takes the activity through its lifecycle to destroy before @After stops the server.
        controller.pause().stop().destroy();
    }

    @Test
    public void aLoginThroughTheLoginScreenListsThisDevice() throws Exception {
        // Sets up the device id that the login then reports, so the one served device carries this
        // id and the local model name.
        DeviceIdManager.getInstance().init(false, false);
        AppCenterTestSupport.logIn(server, "ada");
        ManageDevicesActivity activity = Robolectric.buildActivity(ManageDevicesActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_devices);
        await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(DeviceIdManager.getInstance().getDeviceId(), devices().get(0).getString("deviceId"));
        assertEquals(Build.MODEL, ((TextView) row(activity, 0, R.id.tv_device_name)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, 0, R.id.tv_current_device).getVisibility());
    }

    @Test
    public void showsNoRowsWhenTheServerHasNoDevices() throws Exception {
        ManageDevicesActivity activity = Robolectric.buildActivity(ManageDevicesActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_devices);
        // await(() -> false) never succeeds, so it waits the full five seconds, giving any late
        // reply time to arrive before the empty list is asserted.
        await(() -> false);
        assertEquals(0, rv.getAdapter().getItemCount());
        // No child views after layout shows that nothing was bound, not only that the adapter
        // count is zero.
        assertEquals(0, laidOut(activity).getChildCount());
    }
}
