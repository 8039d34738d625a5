package com.galvonex.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvonex.domain.UserProtocolInfo;

/**
 * Shows the user agreement ("userProtocolInfo") for the user to agree to.
 */
public class AgreementActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        UserProtocolInfo info = (UserProtocolInfo) getIntent().getSerializableExtra("userProtocolInfo");
        if (info != null) {
            text.setText(info.title);
        }
        setContentView(text);
    }
}
