package com.galvonex.ui.fragment.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvonex.biz.search.R;
import com.galvonex.newappcenter.ui.home.AppCenterActivity;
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

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchTodoSearchTest {

    @Test
    public void aTabOfNoKnownTypeShowsTheWorkbenchInTheHomeScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);

        HomeFragmentSwitcher switcher = new HomeFragmentSwitcher(activity, container.getId());
        switcher.showTabFragment(new TabMenuItem(), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Fragment shown = switcher.getCurrentFragment();
        assertTrue(shown instanceof WorkBenchFragment);
        assertNotNull(shown.getView());
        assertEquals(container, shown.getView().getParent());

        // With the light-app center on, the app store button opens the app center by its link.
        FocusPrefs.getInstance().putBoolean("lightAppCenter", true);
        shown.requireView().findViewById(com.melvenix.client.R.id.fag_workbench_appstore).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("cloudhub://lightApp/appCenter", link.getDataString());
        assertEquals(AppCenterActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void todoContentShowsTheItemAndHidesAMissingTitle() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodoNoticeData todo = new TodoNoticeData();
        todo.title = "Sign the form";
        todo.content = "See https://example.com/form";
        TodoContentInfoActivity.Launcher.start(caller, todo, "Todo");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TodoContentInfoActivity screen = Robolectric.buildActivity(TodoContentInfoActivity.class, intent).setup().get();
        assertEquals("Todo", screen.getTitleBar().getTopTitleView().getText().toString());
        assertEquals("Sign the form", ((TextView) screen.findViewById(com.galvonex.biz.todo.R.id.tv_title)).getText().toString());
        assertEquals("See https://example.com/form", ((TextView) screen.findViewById(com.galvonex.biz.todo.R.id.tv_content)).getText().toString());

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
        adapter.selectItem(0);
        adapter.selectItem(1);
        assertFalse(apps.get(0).isSelect);
        assertTrue(apps.get(1).isSelect);
        adapter.selectItem(5);
        assertFalse(apps.get(1).isSelect);
    }

    @Test
    public void searchFilterAndSortPopupReportTheChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchFilterView view = new SearchFilterView(activity);
        SearchFilter type = new SearchFilter(List.of("Docs", "Chats"));
        view.addFilters(activity, type, new SearchFilter(List.of("Today")));
        boolean[] reset = {false};
        view.setResetListener(() -> {
            reset[0] = true;
            return Unit.INSTANCE;
        });
        View resetButton = view.findViewById(R.id.reset_button);
        assertFalse(view.isAnySelected());

        ViewGroup filters = view.findViewById(R.id.filter_container);
        filters.getChildAt(1).performClick();
        assertTrue(view.isAnySelected());
        assertEquals(1, type.getSelectedIndex());
        assertEquals(View.VISIBLE, resetButton.getVisibility());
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
        popup.getContentView().findViewById(R.id.ll_create).performClick();
        assertEquals(1, chosen[0]);
        assertFalse(popup.isShowing());
    }
}
