package com.galvonex.biz.todo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.biz.todo.R;

/**
 * Views of todo_act_content: a todo item's title and content.
 */
public final class TodoActContentBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final TextView tvContent;

    private TodoActContentBinding(LinearLayout rootView, TextView tvTitle, TextView tvContent) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static TodoActContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TodoActContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here. The view is added to it
        // separately below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.todo_act_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TodoActContentBinding bind(View rootView) {
        // The cast expects a LinearLayout root; any other root throws ClassCastException.
        return new TodoActContentBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.tv_title), rootView.findViewById(R.id.tv_content));
    }
}
