package com.zennoria.meeting.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.delegate.DelegateHelper;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.galvonex.meeting.common.session.MeetingCallManager;
import com.galvonex.networksdk.network.RequestManager;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.unify.CallMeetingCallingImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MeetingCoreTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        MeetingCallManager.getInstance().destroy();
    }

    @After
    public void tearDown() {
        server.stop();
        MeetingCallManager.getInstance().destroy();
    }

    private static void awaitMain(FragmentActivity activity, int times) throws InterruptedException {
        for (int i = 0; i < times && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void schemeStartsCallAndOpensMeetingScreen() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean handled = DelegateHelper.INSTANCE.parseNormalScheme(activity,
                Uri.parse("app://createCallMeeting?type=2&userIds=%5B%22u1%22%2C%22u2%22%5D"));
        assertTrue(handled);
        awaitMain(activity, 100);
        Intent meeting = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zennoria.meeting.call.ui.MeetingActivity", meeting.getComponent().getClassName());
        MeetingCtoModel model = (MeetingCtoModel) meeting.getSerializableExtra("Model");
        assertEquals("room-1", model.getRoomId());
        assertEquals(MeetingCtoModel.TYPE_VIDEO_CALL, model.getMeetingType());
        assertTrue(meeting.getBooleanExtra("Create", false));
        assertEquals("room-1", MeetingCallManager.getInstance().getCurrentRoom().getRoomId());
    }

    @Test
    public void incomingCallRejectClosesPageAndUnknownRoomAcceptStays() throws Exception {
        CallMeetingCallingImpl calling = new CallMeetingCallingImpl("room-9", 1, "Ann", null, "Sales", "Call");
        Intent intent = MeetingCallingActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), calling);
        ActivityController<MeetingCallingActivity> controller =
                Robolectric.buildActivity(MeetingCallingActivity.class, intent).setup();
        MeetingCallingActivity page = controller.get();
        assertEquals("Ann", ((android.widget.TextView) page.findViewById(R.id.meeting_fra_phone_name)).getText().toString());
        // No such room on the server: accepting fails and the page keeps ringing.
        page.findViewById(R.id.meeting_vs_calling_accept).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!page.isFinishing());
        page.findViewById(R.id.meeting_vs_calling_refuse).performClick();
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
    }
}
