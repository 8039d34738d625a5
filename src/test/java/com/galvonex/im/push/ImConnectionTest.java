/*
 * Exercises the push connection's command dispatch against a local server. A helper posts entries
 * to the server as another client would. A pushed command whose data carries the server's latest
 * update time then makes the matching handler fetch, store and record that time. Tests cover
 * message, read and exit-group syncs, numeric time comparison, address-book staleness, the order
 * of background syncs, forced logout, the handler registry and system notices. The static helpers
 * here also serve other tests to seed the server and wait for syncs.
 */
package com.galvonex.im.push;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static com.galvonex.newappcenter.AppCenterTestSupport.logIn;
import static com.galvonex.newappcenter.AppCenterTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.emp.config.user.MessageConfig;
import com.dornemex.emp.data.prefs.AppPrefs;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.request.PureJSONRequest;
import com.galvonex.room.base.RoomManager;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.ConfigPrefs;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.util.UrlUtils;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {

    private LocalServer server;
    /**
     * The connection is a shared singleton and is reconnected in setUp, since the auth test leaves
     * it disconnected.
     */
    private final ImConnection connection = ImConnection.getInstance();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        connection.connect();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Puts an entry of the type on the server, as another client's action would. */
    public static void post(String type, String entry) {
        // Sends one request to the server's post-by-type action with the type and entry in its
        // body. The reply is returned as raw text and not inspected.
        RequestManager.getInstance().execute(new PureJSONRequest<String>(
                UrlUtils.buildUrl("xuntong/ecLite/convers/postByType.action"), null) {
            @Override
            public String getPureJSON() throws org.json.JSONException {
                return new JSONObject().put("type", type).put("entry", new JSONObject(entry)).toString();
            }

            @Override
            protected String parse(String result) {
                return result;
            }
        });
    }

    /** Sets the server's cloud parameters (a JSON object) and pushes them; back once the client synced them. */
    public static void pushCloudParams(LocalServer server, String params) throws InterruptedException {
        // Polls up to 300 rounds of 10 ms, about three seconds, until the client has stored a
        // cloud-parameter time. Each round idles the main looper so posted results are applied,
        // and the method also returns quietly on timeout.
        post("mCloudParam", "{\"updateTime\":\"0001\",\"params\":" + params + "}");
        ImConnection.getInstance().connect();
        server.push("{\"cmd\":\"mCloudParam\",\"data\":{\"lastUpdateTime\":\"0001\"}}");
        for (int i = 0; i < 300 && UserPrefs.getMCloudParamLastUpdateTime().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** True once the message is in the cache with this content. */
    public static boolean synced(String msgId, String content) {
        // Looks the message up twice and gives false while it is missing or holds other content.
        return Cache.getMessage(msgId) != null && content.equals(Cache.getMessage(msgId).content);
    }

    private boolean push(String cmd, String data) {
        // Wraps the command and raw data JSON in the envelope the connection parses, and returns
        // whether the connection accepted the command.
        return connection.onReceive("{\"cmd\":\"" + cmd + "\",\"data\":" + data + "}");
    }

    @Test
    public void messagesAreFetchedThenReadThenDroppedWithTheirGroup() throws Exception {
        post("message", "{\"msgId\":\"c1\",\"groupId\":\"g1\",\"content\":\"hi\",\"msgType\":2,\"updateTime\":\"0002\"}");
        // The message's update time equals the pushed time, so the fetch stores the message with
        // status 0.
        assertTrue(push("message", "{\"lastUpdateTime\":\"0002\"}"));
        await(() -> synced("c1", "hi"));
        assertEquals("hi", Cache.getMessage("c1").content);
        assertEquals(0, Cache.getMessage("c1").status);

        post("messageRead", "{\"msgId\":\"c1\",\"updateTime\":\"0003\"}");
        // An empty server time starts no read sync.
        push("messageRead", "{}");
        assertEquals(0, Cache.getMessage("c1").status);
        // With server time 0003, the read sync sets the message to status 1 and stores 0003 as its
        // last read time.
        push("messageRead", "{\"lastUpdateTime\":\"0003\"}");
        await(() -> Cache.getMessage("c1").status == 1);
        assertEquals(1, Cache.getMessage("c1").status);
        assertEquals("0003", MessageConfig.getInstance().getMessageReadLastUpdateTime());

        post("exitGroup", "{\"groupId\":\"g1\",\"updateTime\":\"0004\"}");
        // Leaving the group drops that group's cached messages and records the exit time.
        push("exitGroup", "{\"lastUpdateTime\":\"0004\"}");
        await(() -> Cache.getMessage("c1") == null);
        assertNull(Cache.getMessage("c1"));
        assertEquals("0004", UserPrefs.getExitGroupsLastUpdateTime());
    }

    @Test
    public void extMessagesCompareTimesAsNumbers() throws Exception {
        UserPrefs.setExtGroupLastUpdateTime("999");
        post("extMessage", "{\"msgId\":\"e1\",\"groupId\":\"x1\",\"updateTime\":\"1000\"}");
        // As text "1000" sorts before "999"; as numbers it is newer, so it is fetched.
        push("extMessage", "{\"lastUpdateTime\":\"1000\"}");
        await(() -> Cache.getMessage("e1") != null);
        assertNotNull(Cache.getMessage("e1"));
        assertEquals("1000", UserPrefs.getExtGroupLastUpdateTime());
    }

    @Test
    public void addressBookRefreshesOnlyWhenStale() throws Exception {
        post("addressbook", "{\"personId\":\"p1\",\"name\":\"Ann\",\"updateTime\":\"0005\"}");
        push("addressbook", "{\"lastUpdateTime\":\"0005\"}");
        await(() -> UserPrefs.getInstance().getStringValue("person_p1").contains("Ann"));
        assertTrue(UserPrefs.getInstance().getStringValue("person_p1").contains("Ann"));

        // A second entry with the same update time 0005 is not newer than the stored time, so no
        // fetch runs and the person key stays empty.
        post("addressbook", "{\"personId\":\"p2\",\"updateTime\":\"0005\"}");
        push("addressbook", "{\"lastUpdateTime\":\"0005\"}");
        assertEquals("", UserPrefs.getInstance().getStringValue("person_p2"));
    }

    @Test
    public void pushedSyncsReturnAtOnceAndApplyTheirAnswersInOrder() throws Exception {
        post("message", "{\"msgId\":\"w1\",\"groupId\":\"g3\",\"msgType\":2,\"updateTime\":\"0002\"}");
        post("messageRead", "{\"msgId\":\"w1\",\"updateTime\":\"0003\"}");
        post("mCloudParam", "{\"updateTime\":\"0004\",\"params\":{\"chatTheme\":\"dark\"}}");
        push("message", "{\"lastUpdateTime\":\"0002\"}");
        push("messageRead", "{\"lastUpdateTime\":\"0003\"}");
        push("mCloudParam", "{\"lastUpdateTime\":\"0004\"}");
        // No request was made on the main thread: nothing has been fetched yet.
        assertNull(Cache.getMessage("w1"));
        assertEquals("", UserPrefs.getMCloudParamLastUpdateTime());
        // Waiting for the last sync's time shows that all three syncs ran. Read status 1 shows
        // that the read sync was applied after the message fetch.
        await(() -> "0004".equals(UserPrefs.getMCloudParamLastUpdateTime()));
        assertEquals(1, Cache.getMessage("w1").status);
        assertEquals("dark", ConfigPrefs.getInstance().getString("chatTheme"));
    }

    @Test
    public void authFailureCodeTwoForcesLogoutOtherCodesDoNot() {
        CommonPrefs.setLoggedIn(true);
        // Error code 3 leaves the connection and the login state as they were.
        push("auth", "{\"success\":false,\"errorCode\":3}");
        assertTrue(connection.isConnected());
        assertTrue(CommonPrefs.isLoggedIn());

        // Code 2 disconnects, logs out and starts the login screen from the application context,
        // passing the server's error text.
        push("auth", "{\"success\":false,\"errorCode\":2,\"error\":\"signed in elsewhere\"}");
        assertFalse(connection.isConnected());
        assertFalse(CommonPrefs.isLoggedIn());
        Intent login = shadowOf(MelvenixApplication.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("signed in elsewhere", login.getStringExtra("forceLogoutMessage"));
        // Disconnected: nothing further is taken.
        assertFalse(push("presence", "{}"));
    }

    @Test
    public void everyHandlerIsRegisteredAndUnknownCommandsAreRefused() {
        // All fifteen commands listed here have a handler.
        for (String cmd : new String[]{"message", "extMessage", "messageRead", "extMessageRead", "exitGroup",
                "exitExtGroup", "extSystemMsg", "addressbook", "presence", "auth", "appSub", "mCloudParam",
                "merc_error", "directPush", "fullPush"}) {
            assertNotNull(cmd, connection.getHandler(cmd));
        }
        assertTrue(push("presence", "{\"status\":\"online\"}"));
        // An unknown command and text that is not JSON are both refused with false.
        assertFalse(push("nope", "{}"));
        assertFalse(connection.onReceive("not json"));
    }

    @Test
    public void systemMessagesSumRecommendedFriends() {
        // The null entry is skipped. The contacts notice at time 100 sets the count to newPartner
        // plus extInviteCount, 2 + 3 = 5, and the erp_status notice stores its time 7.
        push("extSystemMsg", "{\"msgFromSystem\":[null,{\"system\":\"contacts\",\"updateTime\":100,"
                + "\"msg\":{\"newPartner\":2,\"extInviteCount\":3}},{\"system\":\"erp_status\",\"msg\":{\"lastUpdateTime\":7}}]}");
        assertEquals(5, UserPrefs.getRecommendExtFriendCount());
        assertEquals(7, com.melvenix.android.data.prefs.FocusPrefs.getErpStatusUpdateTime());
        // An older contacts notice keeps the newer count.
        push("extSystemMsg", "{\"msgFromSystem\":[{\"system\":\"contacts\",\"updateTime\":50,\"msg\":{\"newPartner\":1}}]}");
        assertEquals(5, UserPrefs.getRecommendExtFriendCount());
    }

    @Test
    public void staleLoginConfirmStillLetsLaterNoticesOfTheBatchUpdateFriendCount() {
        // The stale login-confirm notice comes first in the batch. The contacts notice after it
        // must still be processed, giving 2 + 3 = 5.
        push("extSystemMsg", "{\"msgFromSystem\":[{\"system\":\"open_login_confirm\",\"msg\":{\"updatetime\":1}},"
                + "{\"system\":\"contacts\",\"updateTime\":100,\"msg\":{\"newPartner\":2,\"extInviteCount\":3}}]}");
        assertEquals(5, UserPrefs.getRecommendExtFriendCount());
    }

    @Test
    public void appSubAndAppAdminPushesRefreshTheAppCenter() throws Exception {
        // Logs in as u1 and reconnects so the subscription sync runs for that user, then publishes
        // app 31 on the server.
        logIn(server, "u1");
        connection.connect();
        publish(server, "{appId:'31',appName:'Wiki'}");
        push("appSub", "{\"lastUpdateTime\":\"0002\"}");
        await(() -> RoomManager.getAppCenterDao().findById("31") != null);
        assertEquals("0002", AppPrefs.getInstance().getAppSubTime());

        // With the user marked as admin on the server, an application notice carrying an
        // admin-change time enables app management in the background.
        server.state().put("person.u1", new JSONObject().put("isAdmin", 1));
        push("extSystemMsg", "{\"msgFromSystem\":[{\"system\":\"application\",\"msg\":{\"appadmin_change_updatetime\":9}}]}");
        await(com.melvenix.android.data.prefs.FocusPrefs::isAppManageEnabled);
    }
}
