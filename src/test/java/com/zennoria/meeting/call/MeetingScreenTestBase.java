/*
 * Gives the meeting screen tests a shared fixture in which each test gets a fresh local server
 * whose state map holds the rooms as JSON, with the meeting singletons cleared around it. A test
 * seeds a room through room() or rooms(). openScreen() then sends a scheme URI through the
 * delegate helper from a plain page activity, catches the Intent that call starts and builds the
 * meeting activity from it. rowTexts() and idleUntil() let tests read a list once it is laid out
 * and wait for work that ends off the main looper.
 */
package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.meeting.common.session.MeetingCallManager;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.ui.MeetingActivity;
import com.zennoria.meeting.call.ui.main.MeetingState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the meeting screen's tests share: the local server with its rooms, the microphone and camera
 * granted, and the screen opened from the Intent a scheme starts, as the app opens it.
 */
public abstract class MeetingScreenTestBase {
    /**
     * Started before each test and stopped after it; rooms() reads and writes its state map.
     */
    protected LocalServer server;

    @Before
    public void startMeetingServer() throws Exception {
        server = LocalServer.start();
        // The singletons are static and outlive a single test in the same JVM, so they are cleared
        // before each test as well as after it, and no room or state from an earlier test carries
        // in.
        MeetingManager.getInstance().destroy();
        MeetingCallManager.getInstance().destroy();
        MeetingState.release();
        // Both permissions are granted to the test application up front, so the screens find them
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    @After
    public void stopMeetingServer() {
        server.stop();
        // Some tests set a user id; clearing it here keeps it from carrying into the next test.
        Me.get().userId = null;
        MeetingManager.getInstance().destroy();
        MeetingState.release();
    }

    /** Runs the scheme from a page and builds the meeting screen from the Intent it starts. */
    protected static ActivityController<MeetingActivity> openScreen(String uri) throws Exception {
        // The scheme runs from a plain FragmentActivity, and its shadow records the Intents that
        // activity starts.
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        while (shadowOf(page).getNextStartedActivity() != null) ; // earlier screens' permission requests
        // A false return from parseNormalScheme fails the test here rather than later at the
        // Intent lookup.
        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(page, Uri.parse(uri)));
        // The Intent can be started after asynchronous work, so the test waits for one to be
        // queued; peek leaves it in the queue for the get below.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent intent = shadowOf(page).getNextStartedActivity();
        // Any Intent aimed at another activity fails the test here.
        assertEquals(MeetingActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible; the idle after it
        // runs whatever those steps posted to the main looper.
        ActivityController<MeetingActivity> controller = Robolectric.buildActivity(MeetingActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    protected static MeetingActivity openByScheme(String uri) throws Exception {
        return openScreen(uri).get();
    }

    /**
     * The tests take the fragment under this tag as the screen's main content, such as a video,
     * file share or screen share fragment.
     */
    protected static Fragment mainFragment(MeetingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("MAIN_FRAGMENT_TAG");
    }

    /**
     * Every field comes from the name. For example, member("Bob", 1) gives id m-Bob, userId u-Bob,
     * uid s-Bob, personName Bob and lastJoinTime 1.
     */
    protected static JSONObject member(String name, long joinTime) throws Exception {
        return new JSONObject().put("id", "m-" + name).put("userId", "u-" + name).put("personName", name)
                .put("uid", "s-" + name).put("lastJoinTime", joinTime);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, JSONObject> rooms() {
        // The first call creates the map under "meeting.rooms" and later calls return that same
        // map, so a test holds the very JSONObject it put there and can read fields written to it
        // later.
        return (Map<String, JSONObject>) server.state()
                .computeIfAbsent("meeting.rooms", k -> new ConcurrentHashMap<String, JSONObject>());
    }

    /**
     * Puts a room with only its id and meeting type under that id, replacing any room already
     * there, and returns it so the test can add fields.
     */
    protected JSONObject room(String roomId, int type) throws Exception {
        JSONObject room = new JSONObject().put("roomId", roomId).put("meetingType", type);
        rooms().put(roomId, room);
        return room;
    }

    /** The first text of each row the list lays out ("" for a row without one). */
    protected static List<String> rowTexts(RecyclerView list) {
        // Before layout the RecyclerView has no child rows. Measuring and laying it out at a fixed
        // 1000x2000 makes it create the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Rows must be ViewGroups whose first child is a TextView, because only that first
            // child is read.
            texts.add(row.getChildCount() == 0 ? "" : ((TextView) row.getChildAt(0)).getText().toString());
        }
        return texts;
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, each time sleeping 25 ms and then running the main looper's
        // queued tasks. It gives up after about 2.5 seconds without failing, so the caller's
        // assertions decide the result.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
