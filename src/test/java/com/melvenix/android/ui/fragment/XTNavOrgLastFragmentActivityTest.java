/*
 * Tests the unassigned-members screen against a LocalServer that setUp starts and tearDown stops
 * around each test. open builds the screen for the unallocated-department name and waits until the
 * list has rows or a toast has shown. Tests seed the server's org.unallotPersons list, plus
 * person.<id> records for members the list leaves unnamed. They then read PersonDetail rows back
 * from the list adapter.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.client.R;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class XTNavOrgLastFragmentActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private XTNavOrgLastFragmentActivity open() throws InterruptedException {
        Intent intent = new Intent(MelvenixApplication.getContext(), XTNavOrgLastFragmentActivity.class)
                .putExtra("orgName", MelvenixApplication.getContext().getString(R.string.org_unallot_department));
        XTNavOrgLastFragmentActivity activity = Robolectric.buildActivity(XTNavOrgLastFragmentActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.org_last_listview);
        // Up to 200 rounds of a 10 ms sleep and a looper idle. It stops early on rows or on any
        // toast, since a failed load shows only a toast.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void unassignedMembersAreLoadedFromTheServer() throws Exception {
        server.state().put("org.unallotPersons", Arrays.asList(
                new JSONObject().put("personId", "p1").put("name", "Ada").put("isAdmin", 1),
                new JSONObject().put("personId", "p2").put("name", "Ben")));

        ListView list = open().findViewById(R.id.org_last_listview);

        assertEquals(2, list.getAdapter().getCount());
        PersonDetail first = (PersonDetail) list.getAdapter().getItem(0);
        assertEquals("Ada", first.name);
        // isAdmin 1 on the server is read into the manager field.
        assertEquals(1, first.manager);
        assertEquals("Ben", ((PersonDetail) list.getAdapter().getItem(1)).name);
    }

    @Test
    public void anOrgWithNoMembersShowsTheLoadFailure() throws Exception {
        // Nothing is seeded, so the server's list is empty and the screen reports a failed load
        // rather than an empty list.
        ListView list = open().findViewById(R.id.org_last_listview);

        assertEquals(0, list.getAdapter().getCount());
        assertEquals(MelvenixApplication.getContext().getString(R.string.contact_load_navorg_fail),
                ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void membersWithoutANameAreSyncedThenShownFromTheStore() throws Exception {
        server.state().put("org.unallotPersons", Arrays.asList(new JSONObject().put("personId", "p3")));
        server.state().put("person.p3", new JSONObject().put("id", "p3").put("name", "Cy"));
        // The sync of unnamed members runs with this open token in place.
        AppPrefs.getInstance().setOpenToken("open-token");

        ListView list = open().findViewById(R.id.org_last_listview);
        // Shown at once with a blank name; the sync then replaces the row with the stored person.
        for (int i = 0; i < 300 && !"Cy".equals(((PersonDetail) list.getAdapter().getItem(0)).name); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The synced row replaces the blank one rather than being added next to it.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cy", ((PersonDetail) list.getAdapter().getItem(0)).name);
        assertFalse(LoadingHelper.getInstance().isShowing());
    }

    @Test
    public void namedAndUnnamedMembersAreBothShownOnceTheSyncEnds() throws Exception {
        server.state().put("org.unallotPersons", Arrays.asList(
                new JSONObject().put("personId", "p1").put("name", "Ada"), new JSONObject().put("personId", "p3")));
        server.state().put("person.p3", new JSONObject().put("id", "p3").put("name", "Cy"));
        AppPrefs.getInstance().setOpenToken("open-token");

        ListView list = open().findViewById(R.id.org_last_listview);
        // The loading dialog closing marks the end of the sync.
        for (int i = 0; i < 300 && LoadingHelper.getInstance().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(LoadingHelper.getInstance().isShowing());
        assertEquals(2, list.getAdapter().getCount());
        // Order is kept: the named member first, the synced one after it.
        assertEquals("Ada", ((PersonDetail) list.getAdapter().getItem(0)).name);
        assertEquals("Cy", ((PersonDetail) list.getAdapter().getItem(1)).name);
    }
}
