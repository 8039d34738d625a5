/*
 * Displays a chat-shared location as plain text. onCreate reads the serialized location extra and
 * fills one TextView with the name, the address and the coordinates, one per line.
 */
package com.galvonex.checkin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galvonex.location.data.YZJLocation;

/**
 * Shows a location shared in a chat (extra "show_location"): its name, address and coordinates.
 */
public class ChatShowLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        YZJLocation location = (YZJLocation) getIntent().getSerializableExtra("show_location");
        // Without the extra, the view stays empty instead of failing.
        if (location != null) {
            view.setText(location.getFeatureName() + "\n" + location.getAddress() + "\n"
                    + location.getLatitude() + ", " + location.getLongitude());
        }
        setContentView(view);
    }
}
