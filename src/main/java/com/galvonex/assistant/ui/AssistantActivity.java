/*
 * A bare screen whose only content is one TextView showing the assistant title. start opens it
 * from any Activity with an explicit intent.
 */
package com.galvonex.assistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The assistant's screen, opened from the workbench.
 */
public class AssistantActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AssistantActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used: this TextView, built in code, is the whole view.
        TextView title = new TextView(this);
        title.setText(R.string.assistant_title);
        setContentView(title);
    }
}
