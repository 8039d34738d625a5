package com.melvenix.android.ui.activity;

import com.melvenix.client.R;

/**
 * Takes the phone number to bind to the account: the phone binding screen, for an account that has
 * no phone yet (no current number).
 */
public class MobileBindInputActivity extends MobileBindReplacePhoneActivity {

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.mobile_bind_title);
    }
}
