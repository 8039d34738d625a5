/*
 * Robolectric tests of the call and meeting core. They cover starting and joining rooms through
 * app scheme URIs and TypedCallMeetingHelper, the incoming-call page, push calls held by
 * PendingCallManager, notifications and toasts, LifeCycleEventSet dispatch, logout and the meeting
 * banner. Each test gets a new LocalServer, and the MeetingCallManager singleton is destroyed
 * before and after each test so no current room or call carries over. Rooms the server creates
 * live in its state under meeting.rooms, a map from room id to room JSON. Results arrive
 * asynchronously, so awaitMain and idle alternate real sleeps with idling the main looper, and
 * most waits stop early once the expected effect appears.
 */
package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.meeting.common.banner.MeetingBannerViewModel;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.galvonex.meeting.common.init.BannerTip;
import com.galvonex.meeting.common.init.BannerTipManager;
import com.galvonex.meeting.common.push.NotificationClickTask;
import com.galvonex.meeting.common.session.MeetingCallManager;
import com.galvonex.meeting.common.session.MeetingToast;
import com.galvonex.meeting.common.session.PendingCallManager;
import com.galvonex.networksdk.network.RequestManager;
import com.melvenix.android.config.LogoutHelper;
import com.galvonex.selector.Picker;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.helper.LifeCycleEventSet;
import com.zennoria.meeting.call.helper.MeetingListener;
import com.zennoria.meeting.call.helper.MeetingPushHelper;
import com.zennoria.meeting.call.notification.NotificationHelper;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.unify.CallMeetingCallingImpl;
import com.zennoria.meeting.call.unify.CallMeetingRoom;
import com.zennoria.meeting.call.unify.TypedCallMeetingHelper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingCoreTest {
    /**
     * Started anew in setUp for each test, so each test's first created room is expected to be
     * room-1.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Destroyed before the test as well, in case a current room or call is still set from an
        // earlier test.
        MeetingCallManager.getInstance().destroy();
    }

    @After
    public void tearDown() {
        server.stop();
        MeetingCallManager.getInstance().destroy();
    }

    /**
     * Returns as soon as an activity start is queued, without taking it off the queue. Each of at
     * most times rounds sleeps 50 ms of real time and then runs pending main-looper work, so 100
     * rounds wait about 5 s.
     */
    private static void awaitMain(FragmentActivity activity, int times) throws InterruptedException {
        for (int i = 0; i < times && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void schemeStartsCallAndOpensMeetingScreen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // userIds is the percent-encoded JSON array ["u1","u2"], and type 2 maps to
        // TYPE_VIDEO_CALL, as asserted below.
        boolean handled = DelegateHelper.INSTANCE.parseNormalScheme(activity,
                Uri.parse("app://createCallMeeting?type=2&userIds=%5B%22u1%22%2C%22u2%22%5D"));
        assertTrue(handled);
        awaitMain(activity, 100);
        Intent meeting = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zennoria.meeting.call.ui.MeetingActivity", meeting.getComponent().getClassName());
        // The started meeting intent carries the room as a serializable extra under Model and
        // marks it as created under Create.
        MeetingCtoModel model = (MeetingCtoModel) meeting.getSerializableExtra("Model");
        assertEquals("room-1", model.getRoomId());
        assertEquals(MeetingCtoModel.TYPE_VIDEO_CALL, model.getMeetingType());
        assertTrue(meeting.getBooleanExtra("Create", false));
        // The created room also becomes the call manager's current room.
        assertEquals("room-1", MeetingCallManager.getInstance().getCurrentRoom().getRoomId());
    }

    @Test
    public void incomingCallRejectClosesPageAndUnknownRoomAcceptStays() throws Exception {
        // The server has no room named room-9, and the failed accept below relies on that.
        CallMeetingCallingImpl calling = new CallMeetingCallingImpl("room-9", 1, "Ann", null, "Sales", "Call");
        Intent intent = MeetingCallingActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), calling);
        ActivityController<MeetingCallingActivity> controller =
                Robolectric.buildActivity(MeetingCallingActivity.class, intent).setup();
        MeetingCallingActivity page = controller.get();
        // The caller name passed to CallMeetingCallingImpl is shown on the page.
        assertEquals("Ann", ((android.widget.TextView) page.findViewById(R.id.meeting_fra_phone_name)).getText().toString());
        // No such room on the server: accepting fails and the page keeps ringing.
        page.findViewById(R.id.meeting_vs_calling_accept).performClick();
        // About 1 s of waiting, 40 rounds of a 25 ms sleep and a main-looper idle, for the failed
        // accept to come back.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!page.isFinishing());
        page.findViewById(R.id.meeting_vs_calling_refuse).performClick();
        // Waits up to 100 rounds for the refuse to finish the page.
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
    }

    @Test
    public void acceptedInvitationOpensTheRoomWithItsNameAndHost() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The user id is switched between the two sides: h1 creates the room and g1 accepts it.
        Me.get().userId = "h1";
        DelegateHelper.INSTANCE.parseNormalScheme(host, Uri.parse("app://createCallMeeting?type=3&userIds=%5B%22g1%22%5D"));
        awaitMain(host, 100);
        // Takes the host's meeting intent off the queue, since only the room the server created is
        // needed.
        shadowOf(host).getNextStartedActivity();
        Me.get().userId = "g1";
        MeetingCallingActivity page = Robolectric.buildActivity(MeetingCallingActivity.class, MeetingCallingActivity.createIntent(
                RuntimeEnvironment.getApplication(), new CallMeetingCallingImpl("room-1", 3, "Hal", null, null, null))).setup().get();
        page.findViewById(R.id.meeting_vs_calling_accept).performClick();
        awaitMain(page, 100);
        MeetingCtoModel model = (MeetingCtoModel) shadowOf(page).getNextStartedActivity().getSerializableExtra("Model");
        // The name Meeting room-1, host h1 and type 3 come from the room the server holds, not
        // from the caller name Hal shown on the page.
        assertEquals("Meeting room-1 h1 3", model.getMeetingName() + " " + model.getHostUserId() + " " + model.getMeetingType());
    }

    /**
     * Each round sleeps 25 ms of real time and then runs pending main-looper work; unlike
     * awaitMain, it has no early exit.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns the server's room map, created under meeting.rooms on first use so a test can seed
     * rooms before any is made; computeIfAbsent returns the map object held in the server state.
     */
    @SuppressWarnings("unchecked")
    private Map<String, JSONObject> rooms() {
        return (Map<String, JSONObject>) server.state().computeIfAbsent("meeting.rooms", k -> new ConcurrentHashMap<String, JSONObject>());
    }

    @Test
    public void createAndJoinRoomThenMediaAndUnregisterDelegates() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A room still running is ended (BaseMeetingRoom) before the new one is created.
        MeetingCallManager.getInstance().setCurrentRoom(new CallMeetingRoom("old"));
        TypedCallMeetingHelper helper = new TypedCallMeetingHelper(MeetingCtoModel.TYPE_VOICE_MEETING);
        boolean[] done = {false};
        // The listener is a Kotlin function returning Unit, so the lambda returns Unit.INSTANCE;
        // done records that the listener ran.
        helper.setOnCompleteListener(() -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        Group group = new Group();
        group.groupId = "g1";
        group.groupType = 1;
        // The extra id u7_ext ends up as the invitee u7, as the assert below shows.
        helper.startFromChat(activity, group, "u7_ext");
        awaitMain(activity, 100);
        Intent created = shadowOf(activity).getNextStartedActivity();
        MeetingCtoModel model = (MeetingCtoModel) created.getSerializableExtra("Model");
        assertEquals("room-1", model.getRoomId());
        // Create is true for a room this side made, and the listener must have run by then.
        assertTrue(created.getBooleanExtra("Create", false) && done[0]);
        JSONObject room = rooms().get("room-1");
        assertEquals("[\"u7\"]", room.getJSONArray("inviteeIds").toString());
        assertEquals("g1", room.getString("groupId"));

        // The scheme's callMeeting host joins that room; an unknown room fails with the server's error.
        assertTrue(DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("app://callMeeting?type=3&id=room-1")));
        awaitMain(activity, 100);
        Intent joined = shadowOf(activity).getNextStartedActivity();
        MeetingCtoModel joinedModel = (MeetingCtoModel) joined.getSerializableExtra("Model");
        assertEquals("room-1 3", joinedModel.getRoomId() + " " + joinedModel.getMeetingType());
        // Joining an existing room leaves Create false; the default of true makes a missing extra
        // fail the assert.
        assertFalse(joined.getBooleanExtra("Create", true));
        // The room's last request, as recorded by the server, is preJoin.
        assertEquals("preJoin", room.getString("last"));
        // In a room, media is in use until the account is unregistered.
        assertTrue(DelegateHelper.INSTANCE.isUsingMedia());
        DelegateHelper.INSTANCE.parseAccountUnRegister(activity);
        // Unregistering the account ends media use and clears the current room.
        assertFalse(DelegateHelper.INSTANCE.isUsingMedia());
        assertNull(MeetingCallManager.getInstance().getCurrentRoom());
        // The id nope has no room and no type, and the server's error text is expected in a toast.
        DelegateHelper.INSTANCE.parseNormalScheme(activity, Uri.parse("app://callMeeting?id=nope"));
        // Polls up to 100 idle rounds until that toast text appears.
        for (int i = 0; i < 100 && !"no room nope".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(1);
        }
        assertEquals("no room nope", ShadowToast.getTextOfLatestToast());
        // No meeting screen is started for the failed join.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGroupChatsMeetingInvitesTheMembersPickedFromTheGroup() throws Exception {
        // Two persons map the ids p1 and p2 to the users u1 and u2, and group g2 lists both as
        // members.
        server.state().put("person.p1", new JSONObject().put("id", "p1").put("name", "Ann").put("wbUserId", "u1"));
        server.state().put("person.p2", new JSONObject().put("id", "p2").put("name", "Bo").put("wbUserId", "u2"));
        server.state().put("group.g2", new JSONObject().put("groupId", "g2").put("memberIds", new JSONArray().put("p1").put("p2")));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Group group = new Group();
        group.groupId = "g2";
        // With this group the members are picked, and Picker.pick below chooses Bo.
        group.groupType = 2;
        new TypedCallMeetingHelper(MeetingCtoModel.TYPE_VOICE_MEETING).startFromChat(activity, group, "u7");
        Picker.pick(activity, "Bo");
        for (int i = 0; i < 100 && !rooms().containsKey("room-1"); i++) {
            idle(1);
        }
        // Only Bo was picked, so only his user id u2 is invited.
        assertEquals("[\"u2\"]", rooms().get("room-1").getJSONArray("inviteeIds").toString());
    }

    @Test
    public void lifeCycleEventSetCallsEachListenerOnceInOrder() {
        LifeCycleEventSet set = new LifeCycleEventSet();
        List<String> calls = new ArrayList<>();
        MeetingListener[] listeners = new MeetingListener[2];
        for (int i = 0; i < 2; i++) {
            String name = i == 0 ? "a" : "b";
            // Each listener is a dynamic proxy that logs name:argument for every interface call.
            listeners[i] = (MeetingListener) Proxy.newProxyInstance(MeetingListener.class.getClassLoader(),
                    new Class<?>[]{MeetingListener.class}, (proxy, method, args) -> {
                        // Object methods are answered by identity: equals compares references,
                        // hashCode is the identity hash and toString returns the name, so a
                        // repeated add of the same proxy can be recognised.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.getName().equals("equals") ? proxy == args[0]
                                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name;
                        }
                        calls.add(name + ":" + args[0]);
                        if (name.equals("b")) {
                            set.remove(proxy); // b leaves during the dispatch
                        }
                        return null;
                    });
        }
        set.add(listeners[0]);
        set.add(listeners[1]);
        // Adding a again must not make it be called twice per event.
        set.add(listeners[0]);
        set.onTitleChanged("x");
        set.onTitleChanged("y");
        // x reaches a and then b; b removed itself during x, so y reaches only a, giving [a:x,
        // b:x, a:y].
        assertEquals("[a:x, b:x, a:y]", calls.toString());
    }

    @Test
    public void callWaitsBehindLaunchPageAndOpensOnFirstOtherPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The object registered itself with the Application of the test that first touched it.
        app.registerActivityLifecycleCallbacks(PendingCallManager.INSTANCE);
        MeetingPushHelper push = MeetingPushHelper.getInstance();
        // No page resumed yet: counts as the launch page, so the calls wait.
        assertTrue(push.parsePush("{\"action\":\"call\",\"roomId\":\"room-5\",\"meetingType\":2,\"name\":\"Ann\"}"));
        // A cancel for the held room-5 drops it, so room-6 can be held next.
        push.parsePush("{\"action\":\"cancel\",\"roomId\":\"room-5\"}");
        assertTrue(push.parsePush("{\"action\":\"call\",\"roomId\":\"room-6\",\"meetingType\":2,\"name\":\"Bo\"}"));
        // A cancel for room-7, which was never called, leaves room-6 held.
        push.parsePush("{\"action\":\"cancel\",\"roomId\":\"room-7\"}");
        // The held call rings: a second one is refused.
        assertFalse(push.parsePush("{\"action\":\"call\",\"roomId\":\"room-8\",\"meetingType\":2,\"name\":\"Cy\"}"));
        // Nothing starts while the calls wait.
        assertNull(shadowOf(app).getNextStartedActivity());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Building and resuming the first ordinary page releases the held call, so that page
        // starts the calling page.
        Intent calling = shadowOf(page).getNextStartedActivity();
        assertEquals(MeetingCallingActivity.class.getName(), calling.getComponent().getClassName());
        // The calling page carries room-6's caller, Bo, under the MEETING_CALLING extra.
        assertEquals("Bo", ((CallMeetingCallingImpl) calling.getSerializableExtra("MEETING_CALLING")).getName());
        // The held call is started just this once.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aCallInTheBackgroundPostsANotificationWhoseTapOpensTheCallingPageOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered again with this test's Application, for the reason noted in
        // callWaitsBehindLaunchPage.
        app.registerActivityLifecycleCallbacks(PendingCallManager.INSTANCE);
        assertTrue(MeetingPushHelper.getInstance().parsePush(
                "{\"action\":\"call\",\"roomId\":\"room-5\",\"meetingType\":2,\"name\":\"Ann\",\"title\":\"Standup\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
        // The notification title is the caller name Ann, not the meeting title Standup.
        assertEquals("Ann", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Sending the content intent stands for a tap on the notification.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent calling = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetingCallingActivity.class.getName(), calling.getComponent().getClassName());
        // The tap also removes the notification.
        assertNull(shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        // A page that resumes later does not open the calling page a second time.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCancelOfTheBackgroundCallTakesItsNotificationAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(PendingCallManager.INSTANCE);
        MeetingPushHelper push = MeetingPushHelper.getInstance();
        assertTrue(push.parsePush("{\"action\":\"call\",\"roomId\":\"room-5\",\"meetingType\":2,\"name\":\"Ann\"}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Another room's cancel leaves it.
        push.parsePush("{\"action\":\"cancel\",\"roomId\":\"room-7\"}");
        assertEquals("Ann", shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID)
                .extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The cancel for room-5 removes its notification.
        push.parsePush("{\"action\":\"cancel\",\"roomId\":\"room-5\"}");
        assertNull(shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID));
    }

    @Test
    public void logoutEndsTheCallSession() throws Exception {
        assertTrue(MeetingPushHelper.getInstance().parsePush("{\"action\":\"call\",\"roomId\":\"room-5\",\"meetingType\":2}"));
        // A call push leaves the call manager busy.
        assertFalse(MeetingCallManager.getInstance().isIdle());
        LogoutHelper.logout(RuntimeEnvironment.getApplication());
        // Logging out returns the call manager to idle.
        assertTrue(MeetingCallManager.getInstance().isIdle());
    }

    @Test
    public void meetingToastReplacesThePreviousOneAndNotificationClickOpensAndCancels() {
        Application app = RuntimeEnvironment.getApplication();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeetingToast toast = new MeetingToast(activity, com.galvonex.meeting.common.R.dimen.meeting_common_toast_margin_bottom);
        toast.show("one");
        toast.show("two");
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Both toasts were shown, and the first is cancelled when the second appears.
        assertEquals(2, shown.size());
        assertTrue(shadowOf(shown.get(0)).isCancelled());
        Toast last = shown.get(1);
        assertEquals("two", ((TextView) last.getView().findViewById(com.galvonex.meeting.common.R.id.meeting_toast_tv)).getText().toString());
        // The y offset is the margin dimension resource, truncated to int pixels.
        assertEquals((int) activity.getResources().getDimension(com.galvonex.meeting.common.R.dimen.meeting_common_toast_margin_bottom), last.getYOffset());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(3, new Notification.Builder(app, "message").setContentTitle("Call").build());
        // The call manager is told about notification 3, so the click task has a record to clear.
        MeetingCallManager.getInstance().addNotification(3);
        Intent open = new Intent(app, MeetingCallingActivity.class);
        // Running the click task starts the intent and clears notification 3 from both the call
        // manager and the NotificationManager.
        new NotificationClickTask(open, 3).run();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetingCallingActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context such
        // as the Application.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(MeetingCallManager.getInstance().hasNotification(3));
        assertNull(shadowOf(manager).getNotification(3));
    }

    @Test
    public void bannerTipsFallBackToCacheAndViewModelRefreshesOnlyWhenShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        rooms().put("room-1", new JSONObject().put("roomId", "room-1").put("title", "Standup"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as disconnected Wi-Fi while the view model starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A private ViewModelStore stands in for the banner's owner, and clearing it below clears
        // the view model.
        ViewModelStore store = new ViewModelStore();
        MeetingBannerViewModel model = new ViewModelProvider(store,
                ViewModelProvider.AndroidViewModelFactory.getInstance(app)).get(MeetingBannerViewModel.class);
        model.start();
        // Polls up to 100 idle rounds for the first banner data.
        for (int i = 0; i < 100 && model.getData().getValue() == null; i++) {
            idle(1);
        }
        // Room-1's title, Standup, is the first banner content, even with the network reported
        // down.
        assertEquals("Standup", model.getData().getValue().getContent());

        // Back online while hidden: the refresh waits until the banner shows again.
        rooms().put("room-2", new JSONObject().put("roomId", "room-2").put("title", "Review"));
        // true marks the banner as hidden.
        model.onHiddenChanged(true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast reports the network as back while the banner is hidden.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
        // After 10 idle rounds, about 250 ms, the content is still Standup because the banner is
        // hidden.
        assertEquals("Standup", model.getData().getValue().getContent());
        // Showing the banner again runs the held refresh, which is expected to bring in room-2's
        // title, Review.
        model.onHiddenChanged(false);
        for (int i = 0; i < 100 && model.getData().getValue().getContent().equals("Standup"); i++) {
            idle(1);
        }
        assertEquals("Review", model.getData().getValue().getContent());
        store.clear();

        // The room list failing: skipped, or the last good tip when the cache is asked for.
        server.register("/gateway/livestream/api/newroom/rooms", (call, state) -> new LocalServer.Answer(500, "down"));
        // Without the cache, the failing list gives no tips.
        assertEquals(0, BannerTipManager.INSTANCE.getBannerTips(false).size());
        List<BannerTip> cached = BannerTipManager.INSTANCE.getBannerTips(true);
        // With the cache, the last good answer comes back: Review first, with both rooms in its
        // tip list.
        assertEquals("Review", cached.get(0).getBannerItem().getContent());
        assertEquals(2, cached.get(0).getTipList().size());
    }
}
