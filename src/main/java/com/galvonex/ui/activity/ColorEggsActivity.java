package com.galvonex.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.coloreggs.AppEnvCheckActivity;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ActivityNavigator;
import com.melvenix.client.R;
import com.melvenix.client.info.ClientInfo;

/**
 * The hidden developer screen opened from the About page: it shows which client build this is
 * and opens the environment check.
 */
public class ColorEggsActivity extends MelveNixFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_color_eggs);
        ((TextView) findViewById(R.id.tv_client_name)).setText(ClientInfo.getClientName());
        findViewById(R.id.tv_private_check).setOnClickListener(v -> ActivityNavigator.startActivity(this, AppEnvCheckActivity.class));
    }
}
