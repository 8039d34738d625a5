package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.ui.KDBaseFragmentActivity;

/**
 * The login screen; the sign-in service behind it is not rebuilt here. "extra_show_fagment" names
 * the login form to show (the simple name of its fragment); "ErrorMsg_Phone" or "ErrorMsg_Xt"
 * carries a message to show with it.
 */
public class LoginActivity extends KDBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        String error = getIntent().getStringExtra("ErrorMsg_Phone");
        if (error == null) {
            error = getIntent().getStringExtra("ErrorMsg_Xt");
        }
        message.setText(error);
        setContentView(message);
    }
}
