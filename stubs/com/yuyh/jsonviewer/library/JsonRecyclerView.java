/*
 * Lists the bound object's JSON text one TextView per line, indented two spaces per level.
 */
package com.yuyh.jsonviewer.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the JSON viewer library (not served): a list of the bound JSON's lines, indented.
 */
public class JsonRecyclerView extends RecyclerView {

    private String[] lines = new String[0];

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(lines[position]);
            }

            @Override
            public int getItemCount() {
                return lines.length;
            }
        });
    }

    public void bindJson(JSONObject json) {
        try {
            lines = json.toString(2).split("\n");
        } catch (JSONException e) {
            lines = new String[]{json.toString()};
        }
        getAdapter().notifyDataSetChanged();
    }
}
