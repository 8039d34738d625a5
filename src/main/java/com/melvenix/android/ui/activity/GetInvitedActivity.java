/*
 * Shows a fixed layout under a title bar with its title set and its right button hidden.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

public class GetInvitedActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_get_invited);
        initActionBar(this);
    }

    @Override
    protected void configureTitleBar() {
        super.configureTitleBar();
        titleBar.setTopTitle(R.string.get_invited_title);
        // INVISIBLE rather than GONE keeps the button's space in the bar's layout.
        titleBar.setRightBtnStatus(View.INVISIBLE);
    }
}
