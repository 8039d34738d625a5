/*
 * Shows four checkboxes, each started from the current WebDebugConfig value and writing back to it
 * as soon as it is toggled, with no save step.
 */
package com.galvonex.web.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.galvonex.web.debug2.WebDebugConfig;
import com.melvenix.client.R;

/**
 * The web debug switches: console, workbench console, core shown, and the workbench portal log
 * (portal log flag 1).
 */
public class WebSettingActivity extends Activity {

    public static void start(Activity activity) {
        // A null activity is ignored instead of starting the screen.
        if (activity != null) {
            activity.startActivity(new Intent(activity, WebSettingActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_act_setting);
        // Every box reads and writes this one instance.
        final WebDebugConfig config = WebDebugConfig.getInstance();

        CheckBox console = findViewById(R.id.web_setting_console);
        console.setChecked(config.isConsoleEnabled());
        console.setOnCheckedChangeListener((v, checked) -> config.setConsoleEnabled(checked));

        CheckBox workbenchConsole = findViewById(R.id.web_setting_workbench_console);
        workbenchConsole.setChecked(config.isWorkbenchConsoleEnabled());
        workbenchConsole.setOnCheckedChangeListener((v, checked) -> config.setWorkbenchConsoleEnabled(checked));

        CheckBox core = findViewById(R.id.web_setting_core_shown);
        core.setChecked(config.isCoreDebugShown());
        core.setOnCheckedChangeListener((v, checked) -> config.setCoreDebugShown(checked));

        CheckBox portalLog = findViewById(R.id.web_setting_portal_log);
        // The portal log box reads and writes flag 1 only; other flags are not shown here.
        portalLog.setChecked(config.isPortalLogEnabled(1));
        portalLog.setOnCheckedChangeListener((v, checked) -> config.setPortalLogEnabled(1, checked));
    }
}
