/*
 * Built with newInstance and the chained setters, which store title, items and listener in fields
 * before the dialog is shown. onCreateDialog then builds a vertical LinearLayout of TextViews from
 * those fields and puts it in a plain Dialog. Each row's click handler keeps its own item and
 * index, so the listener learns which row was tapped.
 */
package com.galvonex.ui.action;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom menu: an optional title over one row per action item. A click on a row closes the menu
 * and hands the item and its position to the listener.
 */
public class CommActionBottomDialog extends DialogFragment {

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private String title;
    /**
     * Starts empty, so a menu whose items were never set shows just the title, or nothing at all.
     */
    private List<ActionItem> actionItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public static CommActionBottomDialog newInstance() {
        return new CommActionBottomDialog();
    }

    public CommActionBottomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommActionBottomDialog setActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
        return this;
    }

    public CommActionBottomDialog setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            TextView titleView = new TextView(requireContext());
            titleView.setText(title);
            content.addView(titleView);
        }
        for (int i = 0; i < actionItems.size(); i++) {
            ActionItem item = actionItems.get(i);
            // A copy of i for the lambda, which can only capture a variable that never changes,
            // unlike the loop counter.
            int position = i;
            TextView row = new TextView(requireContext());
            row.setText(item.getText());
            // The item holds a colour resource id, resolved here to the colour value.
            row.setTextColor(getResources().getColor(item.getTextColorRes()));
            row.setOnClickListener(v -> {
                // Dismissed first, so the menu is already closing when the listener runs; with no
                // listener, a tap only closes it.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, position);
                }
            });
            content.addView(row);
        }
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(content);
        return dialog;
    }
}
