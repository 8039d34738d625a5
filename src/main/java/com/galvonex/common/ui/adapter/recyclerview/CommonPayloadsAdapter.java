package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A one-layout adapter that also binds partial updates: a row changed with a payload goes to the
 * payload convert, which by default binds the whole row.
 */
public abstract class CommonPayloadsAdapter<T> extends CommonAdapter<T> {

    public CommonPayloadsAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        onViewHolderCreated(holder, holder.getItemView());
        return holder;
    }

    /** Called once per new row, to set it up before it is bound. */
    protected void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, mDatas.get(position), position, payloads);
        }
    }

    protected void convert(ViewHolder holder, T t, int position, List<Object> payloads) {
        convert(holder, t, position);
    }
}
