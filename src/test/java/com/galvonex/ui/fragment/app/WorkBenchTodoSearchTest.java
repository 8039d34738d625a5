package com.galvonex.ui.fragment.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.biz.search.R;
import com.galvonex.newappcenter.AppCenterTestSupport;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
import com.galvonex.portal.PortalManager;
import com.galvonex.portal.js.PortalBean;
import com.galvonex.web.debug2.WebDebugConfig;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.TopTextSharePopWindow;
import com.melvenix.android.data.prefs.CommonPrefs;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.homemain.menu.MenuType;
import com.melvenix.android.ui.homemain.menu.TabMenuAdapter;
import com.melvenix.server.LocalServer;
import com.galvonex.search.widget.SearchFilter;
import com.galvonex.search.widget.SearchFilterView;
import com.galvonex.search.widget.SortPopupWindow;
import com.galvonex.todonoticenew.category.CategoryItem;
import com.galvonex.todonoticenew.center.TodoNotifyCenterAppAdapter;
import com.galvonex.todonoticenew.data.TodoNoticeData;
import com.galvonex.todonoticenew.info.TodoContentInfoActivity;
import com.melvenix.android.data.prefs.FocusPrefs;
import com.melvenix.android.ui.homemain.HomeFragmentSwitcher;
import com.melvenix.android.ui.homemain.menu.data.TabMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchTodoSearchTest {

    /** The workbench as the home screen's tab switcher shows it (a tab of no known type), in its own screen. */
    public static WorkBenchFragment showWorkbench() {
        // The container gets a generated id so the switcher can place its fragment inside it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        HomeFragmentSwitcher switcher = new HomeFragmentSwitcher(activity, container.getId());
        // A bare `TabMenuItem` has no known type, and the switcher is expected to fall back to the
        // workbench.
        switcher.showTabFragment(new TabMenuItem(), 0);
        // Idling the looper lets the fragment transaction commit before the current fragment is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = switcher.getCurrentFragment();
        assertEquals(container, shown.getView().getParent());
        return (WorkBenchFragment) shown;
    }

    /** The page's call of a JS API (window.jsBridge.call); answers the script the bridge sends back to the page. */
    public static String pageCall(WorkBenchFragment workbench, String name, String params) throws Exception {
        // Looks up the object registered as "jsBridge" on the page's `WebView` and calls its
        // `call(name, params, callback)` by reflection with callback "cb".
        WebView page = workbench.getWebControl().getWebView();
        Object bridge = shadowOf(page).getJavascriptInterface("jsBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // `setAccessible` lets reflection invoke the method even when the bridge's class is not
        // public.
        call.setAccessible(true);
        call.invoke(bridge, name, params, "cb");
        // Idling lets the bridge post its reply, which is then read as the last evaluated script.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void aTabOfNoKnownTypeShowsTheWorkbenchInTheHomeScreen() {
        assertNotNull(showWorkbench());
    }

    @Test
    public void theWorkbenchInHomeShowsItsCommonAppsLogPanelAndSharesItsHeader() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            // The server is given one published app and a header text for portal "p1"; the current
            // portal is then set to "p1" so the workbench reads that data.
            AppCenterTestSupport.publish(server, "{appId:'1',appName:'Mail'}");
            AppCenterTestSupport.call(server, "/cloudportal/soulSoother/setSoul", "{portalId:'p1',content:'Hello XX'}");
            PortalManager.INSTANCE.setCurrentPortal(PortalBean.createNormalBean("p1"));
            WebDebugConfig.getInstance().setPortalLogEnabled(1, true);
            CommonPrefs.setLoggedIn(true);
            Me.get().id = "me-5";
            Me.get().name = "Ada";
            // Login and the current user's id and name are set before the home activity is built.
            HomeMainFragmentActivity home = Robolectric.buildActivity(HomeMainFragmentActivity.class,
                    new Intent(MelvenixApplication.getContext(), HomeMainFragmentActivity.class)).setup().get();
            RecyclerView footer = (RecyclerView) home.getFooterGridView();
            // The footer tab is located by the adapter's index of `WORKBENCH` and clicked as a
            // user would.
            footer.getLayoutManager().findViewByPosition(((TabMenuAdapter) footer.getAdapter()).indexOf(MenuType.WORKBENCH)).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ViewPager commonApps = home.findViewById(R.id.fag_workbench_vp);
            TextView header = home.findViewById(R.id.fag_workbench_tv_content1);
            // Waits until the common-apps pager holds the one published app and the header shows
            // text.
            AppCenterTestSupport.await(() -> commonApps.getAdapter().getCount() == 1 && header.length() > 0);
            // The log panel exists because portal logging was enabled above.
            assertNotNull(home.findViewById(R.id.web_vs_portal_log_rv));

            // Tapping the header content opens the share popup.
            home.findViewById(R.id.fag_workbench_ly_content).performClick();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof TopTextSharePopWindow);
            // With the light-app center off, the app-store button starts `AppCenterActivity`
            // directly.
            home.findViewById(R.id.fag_workbench_appstore).performClick();
            assertEquals(AppCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // With the light-app center on, it opens the app center by its link.
            FocusPrefs.getInstance().putBoolean("lightAppCenter", true);
            // With the flag on, the button starts a "cloudhub" link instead, and the test checks
            // that the link resolves to the same activity.
            home.findViewById(R.id.fag_workbench_appstore).performClick();
            Intent link = shadowOf(home).getNextStartedActivity();
            assertEquals("cloudhub://lightApp/appCenter", link.getDataString());
            assertEquals(AppCenterActivity.class.getName(), home.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        } finally {
            // Global state is reset even on failure, so later tests do not inherit the open home
            // screen, the log flag or the portal.
            HomeMainFragmentActivity.finishHomeMain();
            WebDebugConfig.getInstance().setPortalLogEnabled(1, false);
            PortalManager.INSTANCE.setCurrentPortal(null);
            server.stop();
        }
    }

    @Test
    public void todoContentShowsTheItemAndHidesAMissingTitle() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodoNoticeData todo = new TodoNoticeData();
        todo.title = "Sign the form";
        todo.content = "See https://example.com/form";
        // The launcher is given the data and the title shown in the title bar.
        TodoContentInfoActivity.Launcher.start(caller, todo, "Todo");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TodoContentInfoActivity screen = Robolectric.buildActivity(TodoContentInfoActivity.class, intent).setup().get();
        assertEquals("Todo", screen.getTitleBar().getTopTitleView().getText().toString());
        assertEquals("Sign the form", ((TextView) screen.findViewById(com.galvonex.biz.todo.R.id.tv_title)).getText().toString());
        assertEquals("See https://example.com/form", ((TextView) screen.findViewById(com.galvonex.biz.todo.R.id.tv_content)).getText().toString());

        // The same object is changed after the first launch; the second intent carries the null
        // title, and the title view is then hidden.
        todo.title = null;
        TodoContentInfoActivity.Launcher.start(caller, todo, "Todo");
        screen = Robolectric.buildActivity(TodoContentInfoActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, screen.findViewById(com.galvonex.biz.todo.R.id.tv_title).getVisibility());
    }

    @Test
    public void notifyCenterKeepsOneAppSelected() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<CategoryItem> apps = new ArrayList<>(List.of(new CategoryItem("1", "Mail"), new CategoryItem("2", "Notes")));
        TodoNotifyCenterAppAdapter adapter = new TodoNotifyCenterAppAdapter(activity, apps);
        // Only one item stays selected: choosing index 1 clears index 0.
        adapter.selectItem(0);
        adapter.selectItem(1);
        assertFalse(apps.get(0).isSelect);
        assertTrue(apps.get(1).isSelect);
        // An index outside the list clears the current selection and selects nothing.
        adapter.selectItem(5);
        assertFalse(apps.get(1).isSelect);
    }

    @Test
    public void searchFilterAndSortPopupReportTheChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchFilterView view = new SearchFilterView(activity);
        // The first filter has two choices; its selected index is read after the click below.
        SearchFilter type = new SearchFilter(List.of("Docs", "Chats"));
        view.addFilters(activity, type, new SearchFilter(List.of("Today")));
        boolean[] reset = {false};
        // The listener returns `Unit.INSTANCE` because the view takes a Kotlin function type.
        view.setResetListener(() -> {
            reset[0] = true;
            return Unit.INSTANCE;
        });
        View resetButton = view.findViewById(R.id.reset_button);
        assertFalse(view.isAnySelected());

        ViewGroup filters = view.findViewById(R.id.filter_container);
        // Clicking the container's second child is expected to select index 1 of the first filter
        // and show the reset button.
        filters.getChildAt(1).performClick();
        assertTrue(view.isAnySelected());
        assertEquals(1, type.getSelectedIndex());
        assertEquals(View.VISIBLE, resetButton.getVisibility());
        // Reset calls the listener, clears every selection and hides the button again.
        resetButton.performClick();
        assertTrue(reset[0]);
        assertFalse(view.isAnySelected());
        assertEquals(View.GONE, resetButton.getVisibility());

        int[] chosen = {-1};
        SortPopupWindow popup = new SortPopupWindow(activity, sort -> {
            chosen[0] = sort;
            return Unit.INSTANCE;
        });
        popup.showAsDropDown(view);
        // Tapping the create-time row reports sort 1 and dismisses the popup.
        popup.getContentView().findViewById(R.id.ll_create).performClick();
        assertEquals(1, chosen[0]);
        assertFalse(popup.isShowing());
    }
}
