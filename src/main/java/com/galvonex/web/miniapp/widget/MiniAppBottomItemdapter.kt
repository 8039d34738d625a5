/*
 * Binds each ItemEntity to an item_miniapp_bottom_item row by writing its text into tv_item_text;
 * the dialog sets click handling through the base adapter.
 */
package com.galvonex.web.miniapp.widget

import android.content.Context
import android.widget.TextView

import com.melvenix.client.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

class MiniAppBottomItemdapter(
        context: Context,
        datas: List<ItemEntity>
) : CommonAdapter<ItemEntity>(context, R.layout.item_miniapp_bottom_item, datas) {
    override fun convert(holder: ViewHolder, entity: ItemEntity, position: Int) {
        val tvOptionText = holder.getView(R.id.tv_item_text) as TextView
        tvOptionText.text = entity.text
    }
}
