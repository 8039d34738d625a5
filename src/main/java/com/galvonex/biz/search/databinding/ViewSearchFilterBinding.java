/*
 * Holds the views of view_search_filter. inflate builds the layout and optionally adds it to a
 * parent. bind looks up the scrolling filter row, its container, the reset button and the apply
 * button with its container, beside the root LinearLayout. bind makes no null checks, so an id
 * missing from the layout leaves its field null, and the failure only shows when that field is
 * used.
 */
package com.galvonex.biz.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.biz.search.R;

/**
 * Views of view_search_filter: the scrolling row of filters, the reset button, and the apply
 * button in its container.
 */
public final class ViewSearchFilterBinding {
    private final LinearLayout rootView;
    public final HorizontalScrollView filterScrollView;
    public final LinearLayout filterContainer;
    public final TextView resetButton;
    public final LinearLayout actionContainer;
    public final TextView actionButton;

    private ViewSearchFilterBinding(LinearLayout rootView, HorizontalScrollView filterScrollView,
                                    LinearLayout filterContainer, TextView resetButton,
                                    LinearLayout actionContainer, TextView actionButton) {
        this.rootView = rootView;
        this.filterScrollView = filterScrollView;
        this.filterContainer = filterContainer;
        this.resetButton = resetButton;
        this.actionContainer = actionContainer;
        this.actionButton = actionButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewSearchFilterBinding inflate(LayoutInflater inflater) {
        // With no parent, the root comes back detached, without layout params from any parent.
        return inflate(inflater, null, false);
    }

    public static ViewSearchFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached. When attachToParent is true, it is added
        // below, and the parent must then not be null.
        View root = inflater.inflate(R.layout.view_search_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewSearchFilterBinding bind(View rootView) {
        // Each findViewById result is inferred to its field's type. A view of another type under
        // one of these ids throws ClassCastException here, in bind.
        return new ViewSearchFilterBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.filter_scroll_view), rootView.findViewById(R.id.filter_container),
                rootView.findViewById(R.id.reset_button), rootView.findViewById(R.id.action_container),
                rootView.findViewById(R.id.action_button));
    }
}
