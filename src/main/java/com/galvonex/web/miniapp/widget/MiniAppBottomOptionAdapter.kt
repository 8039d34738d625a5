/*
 * Binds each OptionEntity to a tile that shows its text resource and drawable icon, and sizes each
 * tile so four fit across the screen. The context must be an Activity, because getScreenWidth
 * casts it.
 */
package com.galvonex.web.miniapp.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.melvenix.client.R
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder

import q.rorbin.badgeview.DisplayUtil

class MiniAppBottomOptionAdapter(
        context: Context,
        datas: List<OptionEntity>
) : CommonAdapter<OptionEntity>(context, R.layout.item_miniapp_bottom_option, datas) {

    override fun convert(holder: ViewHolder, entity: OptionEntity, position: Int) {
        // 平均计算每项的宽度，一行展示4个
        val viewLL: LinearLayout = holder.getView(R.id.ll_item_view) as LinearLayout
        val horizontalMargins = DisplayUtil.dp2px(context, 48f)
        val layoutParams = viewLL.layoutParams
        // For example, a 1080px screen at density 3 loses 144px to the 48dp margins, so each tile
        // is (1080-144)/4 = 234px; integer division drops any remainder.
        layoutParams.width = (getScreenWidth(context) - horizontalMargins) / 4

        val tvOptionText = holder.getView(R.id.tv_option_text) as TextView
        val ivOptionIcon = holder.getView(R.id.iv_option_icon) as ImageView

        // The Int overload of setText treats optionText as a string resource id.
        tvOptionText.setText(entity.optionText)

        ivOptionIcon.setImageResource(entity.optionIcon)
    }

    fun getScreenWidth(context: Context): Int {
        val dm = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }
}
