/*
 * Shows a fixed list of guide pictures in a swipeable pager, with a start button below them. start
 * packs two flags into the intent, but onCreate reads only to_login. The pager adapter creates one
 * ImageView per page when the pager needs it and removes that view when the pager discards it. The
 * button either opens the login screen or finishes the activity.
 */
package com.galvonex.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.client.R;

/**
 * The guide pages shown before the first login, or from the about page. Its button moves on: to
 * the login screen when asked to (to_login), else back to where it was opened from.
 */
public class GuideActivity extends MelveNixFragmentActivity {

    public static final String EXTRA_FROM_ABOUT = "from_about";
    public static final String EXTRA_TO_LOGIN = "to_login";

    /**
     * Array order is swipe order, and adding a drawable adds a page, because getCount follows the
     * array length.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    public static void start(Context context, boolean fromAbout, boolean toLogin) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(EXTRA_FROM_ABOUT, fromAbout);
        intent.putExtra(EXTRA_TO_LOGIN, toLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        ViewPager pager = findViewById(R.id.guide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the page key, so comparing by
                // identity is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setImageResource(PAGES[position]);
                // The pager does not add or remove page views on its own. instantiateItem and
                // destroyItem must do it, or pages stay blank or pile up in the container.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        findViewById(R.id.guide_start).setOnClickListener(v -> {
            // The default is false, so an intent without the flag just closes the guide and
            // returns to the previous screen.
            if (getIntent().getBooleanExtra(EXTRA_TO_LOGIN, false)) {
                ActivityNavigator.goToLogin(this);
            } else {
                finish();
            }
        });
    }
}
