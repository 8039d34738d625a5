/*
 * Shows the offered languages as a single-choice list with the stored choice checked. A tap stores
 * that row's language tag through LanguageManager and closes the screen.
 */
package com.galvonex.language;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * Chooses the app's language among those offered; the choice is kept by LanguageManager.
 */
public class ChangeLanguageActivity extends SwipeBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangeLanguageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choice_list);
        initActionBar(this);
        ListView list = findViewById(R.id.choice_list);
        // Rows come from R.array.language_names, but a tap looks up R.array.language_tags by the
        // same position, so both arrays must list the languages in the same order.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                getResources().getStringArray(R.array.language_names)));
        // getChoice gives 0 when the stored tag is not in language_tags, so an unknown choice
        // checks the first row.
        list.setItemChecked(LanguageManager.getChoice(this), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Only the stored preference changes here; nothing on screen is redrawn in this
            // method.
            LanguageManager.setLanguage(getResources().getStringArray(R.array.language_tags)[position]);
            finish();
        });
    }

    @Override
    protected void configureTitleBar() {
        titleBar.setTopTitle(R.string.change_language_title);
    }
}
