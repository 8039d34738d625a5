/*
 * Checks the contact tab, the remark editor, and the person and selector services found through
 * ServiceRouter. Each test starts its LocalServer inside the body and stops it in finally. The
 * service helper scans the registered providers by service name and builds a service from the
 * first match, or returns null when no name matches. The tests cover saving a remark, resolving
 * ids with and without a server, a group pick that preselects the given groups, and fetching
 * outside contacts whose ids carry a suffix.
 */
package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.config.prefs.AppPrefs;
import com.galvonex.android.service.base.IYzjProvider;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.xtuserinfo.XTUserInfoRemarkEditActivity;
import com.galvonex.router.ServiceRouter;
import com.galvonex.service.IPersonService;
import com.galvonex.service.ISelectorService;
import com.galvonex.selector.Picker;
import com.galvonex.selector.SelectorActivity;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ContactAndProvidersTest {

    private static Object service(String name) {
        for (IYzjProvider<?> p : ServiceRouter.getInstance().loadServices(IYzjProvider.class)) {
            // newService is given null as its argument; the first provider whose name matches
            // wins.
            if (p.getServiceName().equals(name)) return p.newService(null);
        }
        return null;
    }

    @Test
    public void contactTabOpensAndRemarkIsSaved() throws Exception {
        ContactV10Activity contacts = Robolectric.buildActivity(ContactV10Activity.class).setup().get();
        assertNotNull(contacts.getSupportFragmentManager().findFragmentById(com.melvenix.client.R.id.act_contact_fl));

        LocalServer server = LocalServer.start();
        try {
            Intent intent = new Intent(contacts, XTUserInfoRemarkEditActivity.class)
                    .putExtra("id", "p-9").putExtra("remarks", "Ann");
            // The intent supplies the person id and the current remark that the editor starts
            // from.
            XTUserInfoRemarkEditActivity edit = Robolectric.buildActivity(XTUserInfoRemarkEditActivity.class, intent).setup().get();
            EditText text = edit.findViewById(com.melvenix.client.R.id.remarks_text);
            text.setText("Ann from sales");
            ((com.galvonex.ui.titlebar.TitleBar) edit.findViewById(com.melvenix.client.R.id.titlebar)).getTopRightBtn().performClick();
            // Waits at most 50 times 50 ms for the save round trip to finish the activity, idling
            // the main looper so the reply can be handled.
            for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(edit.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
            // The edited remark comes back to the caller in the result intent under the same
            // "remarks" key.
            assertEquals("Ann from sales", shadowOf(edit).getResultIntent().getStringExtra("remarks"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void providersAreFoundAndCallBack() throws Exception {
        assertNotNull(service("INavigationService"));
        IPersonService person = (IPersonService) service("person");
        ISelectorService selector = (ISelectorService) service("selector");

        LocalServer server = LocalServer.start();
        try {
            List<List<String>> ids = new ArrayList<>();
            // ids.get(0) is read right after the call, so the result must be delivered before
            // enqueueUserIds returns; each comma-separated id comes back with a "wb-" prefix.
            person.enqueueUserIds("o1,o2", r -> { ids.add(r); return Unit.INSTANCE; });
            assertEquals(Arrays.asList("wb-o1", "wb-o2"), ids.get(0));

            // A group pick starts with the groups given ticked; going back hands nothing back.
            server.state().put("group.g1", new JSONObject().put("groupId", "g1").put("groupName", "Ops"));
            PersonDetail ops = new PersonDetail();
            ops.id = "g1";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<Object> chosen = new ArrayList<>();
            // The group is passed as a PersonDetail whose id matches the group stored in the
            // server state, so the picker should open with that row checked.
            selector.selectGroup(activity, 0, true, List.of(ops), r -> { chosen.add(r); return Unit.INSTANCE; });
            SelectorActivity picker = Picker.pick(activity);
            assertTrue(((ListView) picker.findViewById(com.melvenix.client.R.id.selector_list)).isItemChecked(0));
            assertEquals(List.of(), chosen);
        } finally {
            server.stop();
        }
        // with the server gone the callback still runs, with no ids
        List<List<String>> none = new ArrayList<>();
        person.enqueueUserIds("o3", r -> { none.add(r); return Unit.INSTANCE; });
        assertEquals(Collections.emptyList(), none.get(0));
    }

    @Test
    public void outsideContactsAskedForByTheirSuffixedIdsAreFetchedAndFound() throws Exception {
        IPersonService person = (IPersonService) service("person");
        LocalServer server = LocalServer.start();
        try {
            // An open token is set before the lookups; the suffixed ids are stored under
            // "person."-prefixed keys, so the server can answer both the single and the batch
            // detail calls.
            AppPrefs.getInstance().setOpenToken("open-token");
            server.state().put("person.p9_ext", new JSONObject().put("id", "p9_ext").put("name", "Nia"));
            server.state().put("person.p8_ext", new JSONObject().put("id", "p8_ext").put("name", "Oz"));
            PersonDetail found = person.executeDetail("p9_ext", false);
            assertNotNull(found);
            assertEquals("Nia", found.name);
            // The batch call returns one detail per id it finds, here one.
            List<PersonDetail> several = person.executeDetails(List.of("p8_ext"), false);
            assertEquals(1, several.size());
            assertEquals("Oz", several.get(0).name);
        } finally {
            server.stop();
        }
    }
}
