/*
 * Shows a swipe-back contact screen whose container holds one of two colleague fragments, picked
 * by the personal-space flag in the user prefs. The status bar is made transparent, and on Android
 * M and later the content is laid out beneath it.
 */
package com.galvonex.contact.contactTab.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.StatusBarUtils;
import com.melvenix.client.R;

public class ContactV10Activity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact);
        setTransparentStatusBar();
        // Committing with state loss allowed avoids an exception if state was already saved,
        // though the transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_contact_fl,
                        UserPrefs.isPersonalSpace() ?
                                new XTPersonalSpaceColleagueFragment() : new XTColleagueFragment())
                .commitAllowingStateLoss();
    }

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int ui = getWindow().getDecorView().getSystemUiVisibility();
            // OR-ing keeps the existing visibility flags and only adds full-screen layout.
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(ui);
        }
        StatusBarUtils.setStatusBarColor(this, R.color.transparent);
    }
}
