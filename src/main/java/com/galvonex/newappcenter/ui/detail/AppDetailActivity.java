/*
 * Shows the detail screen for one app. start puts the AppEntity into the Intent under "portal",
 * and onCreate reads it back to set the title and to build the scope fragment for that app's id
 * and name.
 */
package com.galvonex.newappcenter.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.ui.detail.scope.AppScopeFragment;
import com.galvonex.room.appcenter.AppEntity;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * An app's detail screen: its name on top and who may see it (the scope page).
 */
public class AppDetailActivity extends SwipeBackActivity {

    public static void start(Activity activity, AppEntity app) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        intent.putExtra("portal", app);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_appcenter_act_app_detail);
        // Precondition: the activity must be opened through start, which is what puts the app
        // under this key.
        AppEntity app = (AppEntity) getIntent().getSerializableExtra("portal");
        initTitleBar(this);
        getTitleBar().setTopTitle(app.getAppName());
        // On recreation the fragment manager restores the fragment already there, so adding one
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, AppScopeFragment.Companion.newInstance(app, app.getAppId(), String.valueOf(app.getAppName())))
                    .commit();
        }
    }
}
