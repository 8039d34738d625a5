/*
 * Tests the screens that show and edit which people, departments and roles may use an app, against
 * a local server. In the editor, picking one of each moves the open type from 1 to 2; back with
 * unsaved changes asks and stays; saving stores the scope on the server and finishes with
 * RESULT_OK. A save the server rejects, or a save before any scope has loaded, must keep the
 * editor open. The detail screen must show the whole-company label, or the custom scope's names
 * once one is saved.
 */
package com.galvonex.newappcenter.ui.detail;

import static com.galvonex.newappcenter.AppCenterTestSupport.await;
import static com.galvonex.newappcenter.AppCenterTestSupport.call;
import static com.galvonex.newappcenter.AppCenterTestSupport.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvonex.appcenter.R;
import com.galvonex.room.appcenter.AppEntity;
import com.galvonex.newappcenter.data.AppPermissionEntity;
import com.melvenix.android.config.MelvenixApplication;
import com.galvonex.selector.Picker;
import com.melvenix.server.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppModifyScopeActivityTest {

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
     * Passing null as the permission leaves the activity to fetch the scope itself, which the
     * first test waits for.
     */
    private static Intent intent(String appId, AppPermissionEntity permission) {
        return new Intent(MelvenixApplication.getInstance(), AppModifyScopeActivity.class)
                .putExtra("extra_appId", appId).putExtra("extra_appName", "Mail")
                .putExtra("extra_app_permission_detail", permission);
    }

    /** Taps the allowed list's add button of this label: its picker opens. */
    private static void add(AppModifyScopeActivity activity, int label) {
        ViewGroup list = activity.findViewById(R.id.allowed_list);
        // Every child is cast to TextView, so the allowed list must hold only TextViews. Every
        // child whose text equals the label is clicked, so a repeated label would open more than
        // one picker.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (activity.getString(label).equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void pickedPeopleDepartmentsAndRolesAreSavedAsTheAppsCustomScope() throws Exception {
        publish(server, "{appId:'a1',appName:'Mail'}");
        // Server entries are keyed by kind and id: "person." and "department." entries use id and
        // name, while roles use roleId and roleName.
        server.state().put("person.p1", new JSONObject().put("id", "p1").put("name", "Ann"));
        server.state().put("department.d1", new JSONObject().put("id", "d1").put("name", "Sales"));
        server.state().put("role.r1", new JSONObject().put("roleId", "r1").put("roleName", "Clerk"));
        AppModifyScopeActivity activity = Robolectric.buildActivity(AppModifyScopeActivity.class, intent("a1", null)).setup().get();
        // The wait ends once the fetched scope is set, and a freshly published app's scope must
        // start at open type 1.
        await(() -> activity.getAppPermission() != null);
        assertEquals(1, activity.getAppPermission().getOpenType());

        add(activity, R.string.m_appcenter_scope_add_person);
        // Picker.pick selects the entry with this name in the picker that is open, so each add
        // must come before its pick.
        Picker.pick(activity, "Ann");
        add(activity, R.string.m_appcenter_scope_add_org);
        Picker.pick(activity, "Sales");
        add(activity, R.string.m_appcenter_scope_add_role);
        Picker.pick(activity, "Clerk");
        // The person's id, not the shown name, is what the scope keeps.
        assertEquals(List.of("p1"), activity.getAppPermission().getPersonIds());
        // The allowed list names the picked people, departments and roles.
        ViewGroup allowed = activity.findViewById(R.id.allowed_list);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < allowed.getChildCount(); i++) {
            lines.add(((TextView) allowed.getChildAt(i)).getText().toString());
        }
        assertTrue(lines.containsAll(List.of("Ann", "Sales", "Clerk")));
        assertEquals(2, activity.getAppPermission().getOpenType());

        // Unsaved changes: back asks first and stays.
        activity.onBackPressed();
        // With unsaved changes, back must show a dialog and leave the activity running.
        assertFalse(activity.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        // The title bar's top right button saves, even while the unsaved-changes dialog is still
        // showing.
        activity.getTitleBar().getTopRightBtn().performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved scope is read back with a GET on the permission endpoint. The expected string
        // joins the open type and the three id arrays as the server's JSON prints them.
        JSONObject saved = new JSONObject(call(server, "/appstore/api/app/permission?appId=a1", null)).getJSONObject("data");
        assertEquals("2 [\"p1\"] [\"d1\"] [\"r1\"]", saved.getInt("openType") + " " + saved.getJSONArray("personIds")
                + " " + saved.getJSONArray("orgIds") + " " + saved.getJSONArray("roleIds"));
    }

    @Test
    public void aFailedSaveKeepsTheScreenOpenWithTheError() throws Exception {
        AppModifyScopeActivity activity = Robolectric.buildActivity(AppModifyScopeActivity.class,
                intent("gone", new AppPermissionEntity())).setup().get();
        activity.getTitleBar().getTopRightBtn().performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no app gone", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void saveTappedBeforeTheScopeHasLoadedKeepsTheScreenOpen() throws Exception {
        // No scope passed in, and the server knows no such app: the load never answers with one.
        AppModifyScopeActivity activity = Robolectric.buildActivity(AppModifyScopeActivity.class,
                intent("gone", null)).setup().get();
        // No scope was passed and none can load, so save has nothing to send.
        activity.getTitleBar().getTopRightBtn().performClick();
        // A single idle runs whatever the click posted; the activity must still not be finishing
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theDetailScreenShowsTheWholeCompanyOrTheCustomScope() throws Exception {
        publish(server, "{appId:'a1',appName:'Mail'}");
        AppEntity app = new AppEntity();
        app.setAppId("a1");
        app.setAppName("Mail");
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("portal", app)).setup().get();
        // No scope has been saved for a1, so the detail must show the normal view with the
        // whole-company label.
        await(() -> detail.findViewById(R.id.view_scope_normal).getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(R.string.m_appcenter_scope_all),
                ((TextView) detail.findViewById(R.id.tv_scope_type)).getText().toString());

        // A scope of two people and a department shows their names when the detail fetches it.
        server.state().put("person.p-203", new JSONObject().put("id", "p-203").put("name", "Ann"));
        server.state().put("person.lena-1", new JSONObject().put("id", "lena-1").put("name", "Lena"));
        server.state().put("department.d-2", new JSONObject().put("id", "d-2").put("name", "Sales"));
        // The scope is saved through the raw form-encoded endpoint, with open type 3, one
        // department, two comma-separated person ids and an empty roleIds.
        call(server, "/appstore/api/app/savePermission", "appId=a1&openType=3&auto=0&orgIds=d-2&personIds=p-203,lena-1&roleIds=");
        // A second detail activity is built because the first one has already fetched and shown
        // the earlier scope.
        AppDetailActivity custom = Robolectric.buildActivity(AppDetailActivity.class,
                new Intent().putExtra("portal", app)).setup().get();
        await(() -> custom.findViewById(R.id.view_scope_custom).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, custom.findViewById(R.id.view_scope_normal).getVisibility());
        ViewGroup allowed = custom.findViewById(R.id.allowed_list);
        // Child 1 must hold both people's names joined by a comma and a space, in the order of
        // personIds, and child 3 the department's name; children 0 and 2 are not checked.
        assertEquals("Ann, Lena", ((TextView) allowed.getChildAt(1)).getText().toString());
        assertEquals("Sales", ((TextView) allowed.getChildAt(3)).getText().toString());
    }
}
