package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

/**
 * Asks a user who signed in for the first time without a name to enter one.
 */
public class ContactCompleteNameActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new EditText(this));
    }
}
