/*
 * Tests the drawer's screens against a LocalServer started and stopped around each test. openHome
 * stores a person record on the server, resets the current user to an empty Me, and opens home
 * through HomeMainFragmentActivityTest.openHome. It then waits until the person is in PersonDao
 * and Me carries its name. started drains an activity's started intents until one of the wanted
 * class turns up. Each test clicks an entry, builds the screen from that intent, and acts on it.
 * It then checks the server's record and what the drawer shows once the result is handed back.
 */
package com.melvenix.android.ui.homemain;

import static com.melvenix.android.ui.homemain.HomeMainFragmentActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.contact.MyNameCardActivity;
import com.galvonex.contact.WorkingCardActivity;
import com.galvonex.contact.status.PersonalWorkStatusActivity;
import com.galvonex.flutter.FlutterIntentConfig;
import com.galvonex.flutter.YZJFlutterContainerActivity;
import com.galvonex.shortcut.DynamicShortcutHelper;
import com.galvonex.userdetail.SetProfileActivity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.PersonDao;
import com.galvonex.contact.sync.ContactSyncManager;
import com.melvenix.android.ui.activity.AccountAndSafeActivity;
import com.melvenix.android.ui.activity.CompanyAuthenticationActivity;
import com.melvenix.android.ui.activity.GeneralSettingActivity;
import com.melvenix.android.ui.activity.NewMsgNotifyActivity;
import com.melvenix.android.ui.fragment.FeatureSettingFragment;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;

/** The screens the home drawer's entries open, and the name-card shortcut. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home for a fresh user whose person record the server keeps, once the drawer has read it. */
    private HomeMainFragmentActivity openHome(JSONObject person) throws Exception {
        String id = person.getString("id");
        // Stored under person.<id>, the key the server serves that person from.
        server.state().put("person." + id, person);
        // An empty Me, so the wait below passes only once the drawer's read has filled in the
        // name.
        Me.put(new Me());
        HomeMainFragmentActivity home = HomeMainFragmentActivityTest.openHome(id);
        // Both must hold: the person saved in the local store, and Me carrying the record's name
        // (optString gives an empty name if it has none).
        await(() -> PersonDao.getInstance().getPerson(id) != null && person.optString("name").equals(Me.get().name));
        return home;
    }

    /** The next screen the activity started of that class, the others it started passed over. */
    private static Intent started(Activity from, Class<?> screen) {
        // Each call consumes one intent, so intents passed over here are gone for later calls.
        // Intents without a component, such as implicit ones, are skipped too.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        // Reached once the started list is empty without a match.
        throw new AssertionError(screen.getName() + " was not started");
    }

    @Test
    public void settingsRowsOpenEachSettingsScreenAndTheAboutPage() throws Exception {
        HomeMainFragmentActivity home = openHome(new JSONObject().put("id", "me-21").put("name", "Ada"));
        home.findViewById(R.id.iv_nav_customer_setting).performClick();
        FeatureSettingFragment settings = Robolectric.buildActivity(FeatureSettingFragment.class,
                started(home, FeatureSettingFragment.class)).setup().get();

        // rows and screens are paired by index: row i must start screens[i].
        int[] rows = {R.id.layout_account_and_safe, R.id.layout_new_msg_notify, R.id.layout_general_setting,
                R.id.layout_company_authentication, R.id.layout_about};
        Class<?>[] screens = {AccountAndSafeActivity.class, NewMsgNotifyActivity.class, GeneralSettingActivity.class,
                CompanyAuthenticationActivity.class, YZJFlutterContainerActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent next = started(settings, screens[i]);
            if (screens[i] == YZJFlutterContainerActivity.class) {
                // The about row opens the Flutter container, and its config's routeName selects
                // the about page.
                assertEquals("about", ((FlutterIntentConfig) next.getSerializableExtra("EXTRA_INTENT_CONFIG")).routeName);
            }
        }
    }

    @Test
    public void profileRefusesAnEmptyNameAndSavesNameAndNicknameThatTheDrawerShows() throws Exception {
        HomeMainFragmentActivity home = openHome(new JSONObject().put("id", "me-22").put("name", "Ada"));
        home.findViewById(R.id.user_portrait_iv).performClick();
        Intent request = started(home, SetProfileActivity.class);
        SetProfileActivity profile = Robolectric.buildActivity(SetProfileActivity.class, request).setup().get();
        EditText name = profile.findViewById(R.id.et_profile_name);
        assertEquals("Ada", name.getText().toString());

        // Whitespace only counts as empty: the save shows the toast and keeps the screen open.
        name.setText("  ");
        profile.findViewById(R.id.btn_save_profile).performClick();
        assertEquals(profile.getString(R.string.set_profile_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());

        name.setText("Ada King");
        ((EditText) profile.findViewById(R.id.et_profile_user_name)).setText("Countess");
        profile.findViewById(R.id.btn_save_profile).performClick();
        await(profile::isFinishing);
        // The save must reach the server, whose person record holds the new name and the nickname
        // as userName.
        JSONObject record = (JSONObject) server.state().get("person.me-22");
        assertEquals("Ada King", record.getString("name"));
        assertEquals("Countess", record.getString("userName"));

        // Robolectric does not deliver the result, so it is handed back here. The drawer then
        // reloads and shows the saved values.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("Ada King", ((TextView) home.findViewById(R.id.tv_nav_customer_name)).getText().toString());
        assertEquals("Countess", ((TextView) home.findViewById(R.id.tv_nav_customer_user_name)).getText().toString());
    }

    @Test
    public void workStatusIsSavedAndShownInTheDrawerAndClearedAgain() throws Exception {
        HomeMainFragmentActivity home = openHome(new JSONObject().put("id", "me-23").put("name", "Ada"));
        TextView status = home.findViewById(R.id.mefragment_status_tv_content);
        ImageView icon = home.findViewById(R.id.mefragment_status_iv_icon);

        status.performClick();
        Intent request = started(home, PersonalWorkStatusActivity.class);
        PersonalWorkStatusActivity screen = Robolectric.buildActivity(PersonalWorkStatusActivity.class, request).setup().get();
        // The emoji is picked by its view tag inside the emoji row.
        screen.findViewById(R.id.ll_status_emojis).findViewWithTag("meeting").performClick();
        ((EditText) screen.findViewById(R.id.et_status_text)).setText("In a review");
        screen.findViewById(R.id.btn_status_save).performClick();
        await(screen::isFinishing);
        // The server stores the status as one JSON string of emoji and text, in this key order.
        assertEquals("{\"emoji\":\"meeting\",\"status\":\"In a review\"}",
                ((JSONObject) server.state().get("person.me-23")).getString("workStatus"));
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        await(() -> "In a review".equals(status.getText().toString()));
        assertEquals("In a review", status.getText().toString());
        // The meeting emoji is shown with the status_meeting drawable.
        assertEquals(R.drawable.status_meeting, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A contact sync that lists the user again keeps the status.
        server.state().put("org.unallotPersons", Arrays.asList(new JSONObject().put("personId", "me-23").put("name", "Ada")));
        // A one-element array, so the lambda can set the flag.
        boolean[] synced = {false};
        ContactSyncManager.getInstance().sync(() -> synced[0] = true);
        await(() -> synced[0]);
        // The local record still holds the same status JSON after the sync merged the list entry.
        assertEquals("{\"emoji\":\"meeting\",\"status\":\"In a review\"}", PersonDao.getInstance().getPerson("me-23").workStatusJson);

        status.performClick();
        request = started(home, PersonalWorkStatusActivity.class);
        screen = Robolectric.buildActivity(PersonalWorkStatusActivity.class, request).setup().get();
        // Reopening shows the saved text, so the screen loads the current status.
        assertEquals("In a review", ((EditText) screen.findViewById(R.id.et_status_text)).getText().toString());
        screen.findViewById(R.id.btn_status_clear).performClick();
        await(screen::isFinishing);
        // Clearing stores an empty string, not a removed key; getString would throw on a missing
        // one.
        assertEquals("", ((JSONObject) server.state().get("person.me-23")).getString("workStatus"));
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
        // With no status, the drawer falls back to the add-status hint.
        await(() -> home.getString(R.string.contact_status_add_hints).equals(status.getText().toString()));
        assertEquals(home.getString(R.string.contact_status_add_hints), status.getText().toString());
    }

    @Test
    public void nameCardShortcutShowsTheUsersCard() throws Exception {
        openHome(new JSONObject().put("id", "me-24").put("name", "Ada").put("eName", "Acme")
                .put("department", "Research").put("phone", "5550100").put("email", "ada@acme.test"));
        MelvenixApplication app = MelvenixApplication.getInstance();
        // Builds the dynamic shortcuts. The loop keeps the intent of the one with id card_dyn, or
        // null if there is none.
        DynamicShortcutHelper.createDynamicShortcuts(app);
        Intent shortcut = null;
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcut = "card_dyn".equals(info.getId()) ? info.getIntent() : shortcut;
        }

        // The card is built from the shortcut's own intent, so it must show the stored user from
        // that intent alone.
        MyNameCardActivity card = Robolectric.buildActivity(MyNameCardActivity.class, shortcut).setup().get();
        // fields and shown are paired by index.
        int[] fields = {R.id.tv_card_name, R.id.tv_card_company, R.id.tv_card_department, R.id.tv_card_phone, R.id.tv_card_email};
        String[] shown = {"Ada", "Acme", "Research", "5550100", "ada@acme.test"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], ((TextView) card.findViewById(fields[i])).getText().toString());
        }
    }

    @Test
    public void employeeCardShowsNamePhotoCompanyAndDepartment() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        HomeMainFragmentActivity home = openHome(new JSONObject().put("id", "me-25").put("name", "Ada")
                .put("eName", "Acme").put("department", "Research").put("photoUrl", "file://" + photo.getPath()));
        home.findViewById(R.id.iv_nav_customer_employeecard).performClick();
        WorkingCardActivity card = Robolectric.buildActivity(WorkingCardActivity.class,
                started(home, WorkingCardActivity.class)).setup().get();

        assertEquals("Ada", ((TextView) card.findViewById(R.id.tv_working_card_name)).getText().toString());
        assertEquals("Acme", ((TextView) card.findViewById(R.id.tv_working_card_company)).getText().toString());
        assertEquals("Research", ((TextView) card.findViewById(R.id.tv_working_card_department)).getText().toString());
        ImageView picture = card.findViewById(R.id.iv_working_card_photo);
        // The placeholder shows until the photo is decoded.
        await(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 5);
        // A width of 5 can only come from the decoded 5×3 test photo.
        assertEquals(5, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
