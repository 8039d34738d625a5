package com.melvenix.android.ui.homemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.im.push.ImConnection;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.XTMessageDataHelper;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.event.UnreadCountEvent;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.android.util.BusHelper;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;
import com.zennoria.meeting.call.ui.MeetingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeMainFragmentActivityTest {

    @Test
    public void homeShowsTheMessageTabAndItsUnreadBadge() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            CommonPrefs.setLoggedIn(true);
            AppPrefs.getInstance().setOpenToken("open-token");
            Me.get().id = "me-1";
            Me.get().name = "Ada Lovelace";
            XTMessageDataHelper.setUnreadCount("group-1", 3);

            HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            TextView messageTab = home.findViewById(R.id.tv_message_tab_unread);
            assertEquals("3 unread messages", messageTab.getText().toString());

            BusHelper.post(new UnreadCountEvent());
            shadowOf(Looper.getMainLooper()).idle();
            TabMenuAdapter tabs = (TabMenuAdapter) ((RecyclerView) home.getFooterGridView()).getAdapter();
            assertEquals(3, tabs.getUnreadCount(tabs.indexOf(MenuType.MESSAGE)));
        } finally {
            XTMessageDataHelper.setUnreadCount("group-1", 0);
            server.stop();
        }
    }

    @Test
    public void drawerShowsTheUserAndTabsSwitchFragments() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            CommonPrefs.setLoggedIn(true);
            AppPrefs.getInstance().setOpenToken("open-token");
            Me.get().id = "me-2";
            Me.get().name = "Grace";
            server.state().put("person.me-2", new JSONObject().put("id", "me-2").put("name", "Grace Hopper"));

            HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup().get();
            for (int i = 0; i < 50 && !"Grace Hopper".equals(Me.get().name); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView name = home.findViewById(R.id.tv_nav_customer_name);
            assertEquals("Grace Hopper", Me.get().name);
            assertEquals(Me.get().name, name.getText().toString());

            RecyclerView footer = (RecyclerView) home.getFooterGridView();
            TabMenuAdapter tabs = (TabMenuAdapter) footer.getAdapter();
            int other = tabs.getSelectedIndex() == 0 ? 1 : 0;
            String before = home.getCurrentFragment().getTag();
            footer.getLayoutManager().findViewByPosition(other).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(other, tabs.getSelectedIndex());
            assertNotEquals(before, home.getCurrentFragment().getTag());
            assertEquals(true, home.getCurrentFragment().isVisible());
        } finally {
            server.stop();
        }
    }

    private static HomeMainFragmentActivity openHome(String userId) {
        CommonPrefs.setLoggedIn(true);
        AppPrefs.getInstance().setOpenToken("open-token");
        Me.get().id = userId;
        return Robolectric.buildActivity(HomeMainFragmentActivity.class,
                new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void drawerLogoutEndsTheMeetingAndOpensLogin() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
            rooms.put("r-9", new JSONObject().put("roomId", "r-9").put("meetingType", 2));
            server.state().put("meeting.rooms", rooms);
            HomeMainFragmentActivity home = openHome("me-3");
            DelegateHelper.INSTANCE.parseNormalScheme(home, Uri.parse("cloudhub://callMeeting?id=r-9&type=2"));
            idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            MeetingActivity meeting = Robolectric.buildActivity(MeetingActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();

            home.findViewById(R.id.tv_me_logout).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertEquals(false, CommonPrefs.isLoggedIn());
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
            assertTrue(meeting.isFinishing());
            idleUntil(() -> "quit".equals(rooms.get("r-9").optString("last")));
            assertEquals("quit", rooms.get("r-9").optString("last"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCommandPushedByTheServerReachesItsHandler() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            openHome("me-4");
            assertTrue(ImConnection.getInstance().isConnected());
            @SuppressWarnings("unchecked")
            List<JSONObject> messages = (List<JSONObject>) server.state()
                    .computeIfAbsent("im.message", k -> new CopyOnWriteArrayList<JSONObject>());
            messages.add(new JSONObject().put("msgId", "p-1").put("groupId", "g-9").put("content", "pushed")
                    .put("msgType", 2).put("updateTime", "0099"));

            server.push("{\"cmd\":\"message\",\"data\":{\"lastUpdateTime\":\"0099\"}}");

            idleUntil(() -> Cache.getMessage("p-1") != null);
            assertEquals("pushed", Cache.getMessage("p-1").content);
        } finally {
            server.stop();
        }
    }
}
