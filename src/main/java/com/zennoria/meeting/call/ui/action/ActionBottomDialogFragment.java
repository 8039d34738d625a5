/*
 * Builds the sheet's view in code, calling createActions each time the view is created and turning
 * every item into a full-width row with centred text coloured from the item's colour resource. A
 * click passes the action to the subclass before the sheet is dismissed.
 */
package com.zennoria.meeting.call.ui.action;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennoria.meeting.call.ui.main.MeetingBottomDialogFragment;

import java.util.List;

/**
 * A bottom sheet listing the actions a subclass makes, one text row each; a click hands the
 * action to the subclass and closes the sheet.
 */
public abstract class ActionBottomDialogFragment extends MeetingBottomDialogFragment {

    protected abstract List<ActionItemModel> createActions();

    protected abstract void onActionClick(ActionItemModel actionModel);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 48 dp to pixels: at density 2.0 a row is 96 px tall, and the cast drops any
        // fraction.
        int height = (int) (48 * inflater.getContext().getResources().getDisplayMetrics().density);
        for (ActionItemModel action : createActions()) {
            TextView row = new TextView(inflater.getContext());
            row.setGravity(Gravity.CENTER);
            row.setText(action.getTextRes());
            row.setTextColor(ContextCompat.getColor(inflater.getContext(), action.getColorRes()));
            row.setOnClickListener(v -> {
                onActionClick(action);
                // Unlike dismiss, this does not throw when the click arrives after the host's
                // state was saved.
                dismissAllowingStateLoss();
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return list;
    }
}
