/*
 * Tests public-account requests against a local server that is started before each test and
 * stopped after it, so no seeded state carries over between tests. The round-trip test first seeds
 * the server state map with a message record. It then checks unread status through
 * `RequestManager` and sends a push "reject" whose effect it reads back from the same state map.
 * The second test needs no server and checks the attributes the tracker records for a link, as
 * well as `stripXtPrefix`.
 */
package com.galvonex.publicaccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvonex.networksdk.network.RequestManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.publicaccounts.requests.PublicAccountPushEnableRequest;
import com.galvonex.publicaccounts.requests.PublicAccountUnreadRequest;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountRequestsTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds an unread query, runs it through the shared `RequestManager` and returns its result;
     * with a null id the field stays unset, and the test below expects true in that case.
     */
    private boolean hasUnread(String publicId) {
        PublicAccountUnreadRequest request = new PublicAccountUnreadRequest();
        request.publicId = publicId;
        return RequestManager.getInstance().execute(request).getResult();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unreadAndPushEnableRoundTrip() throws Exception {
        ((List<JSONObject>) server.state().computeIfAbsent("im.message", k -> new java.util.ArrayList<JSONObject>()))
                .add(new JSONObject().put("msgId", "pm1").put("publicId", "pub1").put("status", 0));
        // The only seeded message belongs to "pub1" with status 0, which the test treats as
        // unread, so "pub2", which has no message, reports false.
        assertTrue(hasUnread("pub1"));
        assertFalse(hasUnread("pub2"));
        assertTrue(hasUnread(null));

        // Only `action` and `pid` are set; the server is expected to add "pub1" to the set it
        // keeps under "pubacc.rejected".
        PublicAccountPushEnableRequest reject = new PublicAccountPushEnableRequest();
        reject.action = "reject";
        reject.pid = "pub1";
        Response<Void> response = RequestManager.getInstance().execute(reject);
        assertTrue(response.isSuccess());
        assertTrue(((Set<String>) server.state().get("pubacc.rejected")).contains("pub1"));

        // Without a pid the server refuses.
        assertFalse(RequestManager.getInstance().execute(new PublicAccountPushEnableRequest()).isSuccess());
    }

    @Test
    public void trackerKeepsOnlyPresentAttributes() {
        // The link's query parameters p and f become `pubAccId` and `articleId`; the message id is
        // null, so no `messageId` key is recorded at all.
        PublicAccountTracker.trackMessageLink("pub_open", null, "https://x.test/a?p=pub1&f=art9");
        assertEquals("pub1", com.melvenix.android.util.EventTracker.getLastAttrs("pub_open").get("pubAccId"));
        assertEquals("art9", com.melvenix.android.util.EventTracker.getLastAttrs("pub_open").get("articleId"));
        assertFalse(com.melvenix.android.util.EventTracker.getLastAttrs("pub_open").containsKey("messageId"));
        // The result keeps the text from "XT-" onward when something follows it; "abc-XT-" has
        // nothing after the marker and comes back unchanged.
        assertEquals("XT-123", PublicAccountTracker.stripXtPrefix("abc-XT-123"));
        assertEquals("abc-XT-", PublicAccountTracker.stripXtPrefix("abc-XT-"));
    }
}
