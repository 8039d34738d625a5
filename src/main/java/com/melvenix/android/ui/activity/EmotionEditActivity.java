package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.model.EmotionEditModel;
import com.melvenix.client.R;

/**
 * The user's custom emotions: how many there are.
 */
public class EmotionEditActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_emotion_edit);
        initActionBar(this);
        TextView count = findViewById(R.id.emotion_count);
        count.setText(getString(R.string.emotion_edit_count, new EmotionEditModel().getEmotionCount()));
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.emotion_edit_title);
    }
}
