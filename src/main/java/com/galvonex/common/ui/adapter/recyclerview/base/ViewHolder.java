/*
 * Row holder for the common adapters. It wraps an inflated item view and caches child views by id
 * on first lookup, so repeated binds of a recycled row skip findViewById. Its setters return the
 * holder so binding calls can be chained, and the stored context resolves colour resources.
 */
package com.galvonex.common.ui.adapter.recyclerview.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the common adapters; looks its views up once by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps id to view. A null from findViewById is stored too, but get then returns null, so that
     * id is looked up again next time.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView adds the view
        // itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Hidden means GONE, so the view also gives up its space.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        ((android.widget.TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextRes(int viewId, int textRes) {
        ((android.widget.TextView) getView(viewId)).setText(textRes);
        return this;
    }

    /**
     * Takes a colour resource id, resolved with the holder's context.
     */
    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        ((android.widget.TextView) getView(viewId)).setTextColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }
}
