package com.galvonex.guide;

import android.content.Context;
import android.content.Intent;

import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The guide pages shown before the first login, or from the about page.
 */
public class GuideActivity extends MelveNixFragmentActivity {

    public static final String EXTRA_FROM_ABOUT = "from_about";
    public static final String EXTRA_TO_LOGIN = "to_login";

    public static void start(Context context, boolean fromAbout, boolean toLogin) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra(EXTRA_FROM_ABOUT, fromAbout);
        intent.putExtra(EXTRA_TO_LOGIN, toLogin);
        context.startActivity(intent);
    }
}
