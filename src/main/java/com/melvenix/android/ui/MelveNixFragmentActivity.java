package com.melvenix.android.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The base of the app's screens. Each holds the activity tracker while it lives (its destruction
 * lets it go).
 */
public class MelveNixFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelvenixApplication app = MelvenixApplication.getInstance();
        app.getCallbackRegistry().add(app.getActivityLifecycleTracker());
    }
}
