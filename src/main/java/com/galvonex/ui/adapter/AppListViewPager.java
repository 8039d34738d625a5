/*
 * Pager adapter that turns each inner list of common apps into one page. setData() holds the outer
 * list, getCount() reports its size, and instantiateItem() builds a row of name labels for the
 * requested position. The row view itself is the page's key, which isViewFromObject() and
 * destroyItem() rely on.
 */
package com.galvonex.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvonex.domain.CommonAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The workbench's common apps, one page per list of apps; each app shows its name.
 */
public class AppListViewPager extends PagerAdapter {
    private final Activity activity;
    private List<List<CommonAppBean>> pages = new ArrayList<>();

    public AppListViewPager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list itself, and null becomes an empty list with zero pages. Callers call
     * notifyDataSetChanged() afterwards for the pager to show the change.
     */
    public void setData(List<List<CommonAppBean>> pages) {
        this.pages = pages == null ? new ArrayList<>() : pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(activity);
        for (CommonAppBean app : pages.get(position)) {
            TextView name = new TextView(activity);
            name.setText(app.appName);
            // Width 0 with weight 1 splits the row evenly: four apps each take a quarter.
            page.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged(), so
        // replaced data never stays on an old page.
        return POSITION_NONE;
    }
}
