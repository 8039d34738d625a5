/*
 * Single-layout base for the list adapters. Every view type resolves to the one layout id passed
 * to the constructor, so subclasses only implement convert.
 */
package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * An adapter whose rows all use one layout.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
