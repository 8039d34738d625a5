package com.melvenix.android.ui;

import android.app.Activity;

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
}
