package com.galvonex.appcenter.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.appcenter.R;

/**
 * An app cell of the app center: its logo, name and a row of up to three tags.
 */
public class AppCenterNormalViewHolder extends RecyclerView.ViewHolder {

    public final ImageView logo;
    public final TextView nameView;
    public final LinearLayout tagContainer;

    public AppCenterNormalViewHolder(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.app_center_item_logo);
        nameView = itemView.findViewById(R.id.app_center_item_name);
        tagContainer = itemView.findViewById(R.id.app_center_item_tags);
    }
}
