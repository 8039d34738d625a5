/*
 * Hands the launch on to the screen passed in as the next intent and closes itself: start() wraps
 * that intent as an extra, and onCreate() opens it at once with no other work.
 */
package com.galvonex.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * Moves an older install's data, then opens the screen the app was going to.
 */
public class DataMigrateActivity extends MelveNixFragmentActivity {

    private static final String EXTRA_NEXT = "nextIntent";

    public static void start(Intent next) {
        Intent intent = new Intent(MelvenixApplication.getContext(), DataMigrateActivity.class);
        intent.putExtra(EXTRA_NEXT, next);
        // This flag lets the start succeed when the context is not an activity, which Android
        // otherwise refuses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MelvenixApplication.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, so the screen just closes.
        Intent next = getIntent().getParcelableExtra(EXTRA_NEXT);
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
