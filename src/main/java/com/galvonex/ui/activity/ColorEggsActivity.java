package com.galvonex.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.client.info.ClientInfo;

/**
 * The hidden developer screen opened from the About page: it shows which client build this is.
 */
public class ColorEggsActivity extends MelveNixFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(ClientInfo.getClientName());
        setContentView(text);
    }
}
