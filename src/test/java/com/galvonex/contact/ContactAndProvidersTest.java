package com.galvonex.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.android.service.base.IYzjProvider;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.xtuserinfo.XTUserInfoRemarkEditActivity;
import com.galvonex.router.ServiceRouter;
import com.galvonex.service.IPersonService;
import com.galvonex.service.ISelectorService;
import com.melvenix.android.util.SelectedPersonHolder;
import com.melvenix.server.LocalServer;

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
            XTUserInfoRemarkEditActivity edit = Robolectric.buildActivity(XTUserInfoRemarkEditActivity.class, intent).setup().get();
            EditText text = edit.findViewById(com.melvenix.client.R.id.remarks_text);
            text.setText("Ann from sales");
            ((com.galvonex.ui.titlebar.TitleBar) edit.findViewById(com.melvenix.client.R.id.titlebar)).getTopRightBtn().performClick();
            for (int i = 0; i < 50 && !edit.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(edit.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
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
            person.enqueueUserIds("o1,o2", r -> { ids.add(r); return Unit.INSTANCE; });
            assertEquals(Arrays.asList("wb-o1", "wb-o2"), ids.get(0));
        } finally {
            server.stop();
        }
        // with the server gone the callback still runs, with no ids
        List<List<String>> none = new ArrayList<>();
        person.enqueueUserIds("o3", r -> { none.add(r); return Unit.INSTANCE; });
        assertEquals(Collections.emptyList(), none.get(0));

        // the person picker's choice comes back through the holder once the picker returns
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<? extends PersonDetail>> chosen = new ArrayList<>();
        selector.selectPerson(activity, Arrays.asList("wb-1"), r -> { chosen.add(r); return Unit.INSTANCE; });
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("wb-1"), picker.getStringArrayListExtra("intent_extra_chosen_wbUserIds"));
        PersonDetail ann = new PersonDetail();
        ann.wbUserId = "wb-2";
        SelectedPersonHolder.getInstance().setSelected(Collections.singletonList(ann));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        assertEquals("wb-2", chosen.get(0).get(0).wbUserId);
        assertEquals(null, SelectedPersonHolder.getInstance().getSelected());
    }
}
