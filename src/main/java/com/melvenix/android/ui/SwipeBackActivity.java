package com.melvenix.android.ui;

/**
 * Base of the secondary screens, which a swipe from the edge closes like the back key.
 */
public class SwipeBackActivity extends MelveNixFragmentActivity {
}
