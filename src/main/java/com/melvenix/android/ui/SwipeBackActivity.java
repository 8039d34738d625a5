package com.melvenix.android.ui;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.galvonex.ui.titlebar.TitleBar;
import com.melvenix.client.R;

/**
 * Base of the secondary screens, which a swipe from the edge closes like the back key.
 * initActionBar takes the layout's title bar (id titlebar) and sets it up through initTitleBar;
 * its left button closes the screen, and configureTitleBar is where a screen sets its title.
 */
public class SwipeBackActivity extends MelveNixFragmentActivity {

    protected TitleBar titleBar;

    protected void initActionBar(Activity activity) {
        titleBar = activity.findViewById(R.id.titlebar);
        initTitleBar();
    }

    protected void initTitleBar() {
        titleBar.setTopLeftClickListener(v -> finish());
        configureTitleBar();
    }

    protected void configureTitleBar() {
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /** The same set-up as initActionBar, for screens that call it by this name. */
    protected void initTitleBar(Activity activity) {
        initActionBar(activity);
    }

    /** Sets up the screen's top: its title bar, as initActionBar. */
    protected void initStatusBar(Activity activity) {
        initActionBar(activity);
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
