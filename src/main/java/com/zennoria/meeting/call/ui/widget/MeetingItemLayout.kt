/*
 * Settings-style row configured from XML: mil_title sets the title and mil_type picks which
 * trailing part shows. After inflation, setTip, setSelectCheck and setSwitchCheck adjust only the
 * tip text, the check mark and the switch state.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingLyItemBinding

class MeetingItemLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    /**
     * The values match the integers that mil_type carries in XML; only ARROW, SWITCH and TIP
     * change the row at inflation.
     */
    enum class Type(var value: Int) {
        NONE(0),
        ARROW(1),
        SELECT(2),
        SWITCH(3),
        TIP(4);
    }

    private val itemBinding: MeetingLyItemBinding

    init {
        itemBinding = MeetingLyItemBinding.bind(
            inflate(
                context, MeetingResourceIds.LayoutRes.meeting_ly_item, this
            )
        )

        setPaddingRelative(
            context.resources.getDimension(MeetingResourceIds.DimenRes.v10_spacing_dz4).toInt(), 0,
            context.resources.getDimension(MeetingResourceIds.DimenRes.v10_spacing_dz4).toInt(), 0
        )

        setBackgroundResource(MeetingResourceIds.ColorRes.meeting_dialog_content_bg)

        val typeArray = context.obtainStyledAttributes(
            attrs, MeetingResourceIds.StyleableRes.MeetingItemLayout
        )

        val title =
            typeArray.getString(MeetingResourceIds.StyleableRes.MeetingItemLayout_mil_title)
        itemBinding.titleText.text = title

        // A missing mil_type falls back to NONE (0). For example 3 matches SWITCH and shows
        // switchView; 0 and 2 match no branch, so SELECT rows stay bare until setSelectCheck(true)
        // shows the check icon.
        when (typeArray.getInt(
            MeetingResourceIds.StyleableRes.MeetingItemLayout_mil_type,
            Type.NONE.value
        )) {
            Type.ARROW.value -> {
                itemBinding.arrowIcon.visibility = VISIBLE
            }
            Type.SWITCH.value -> {
                itemBinding.switchView.visibility = VISIBLE
            }
            Type.TIP.value -> {
                itemBinding.titleText.setTextColor(
                    ContextCompat.getColor(context, MeetingResourceIds.ColorRes.fcu5)
                )
            }
        }

        typeArray.recycle()
    }

    fun setTip(tip: String) {
        itemBinding.tipText.text = tip
    }

    fun setSelectCheck(checked: Boolean) {
        itemBinding.selectedIcon.visibility = if (checked) VISIBLE else GONE
    }

    fun setSwitchCheck(checked: Boolean) {
        // This sets the switch state even when the row is not of type SWITCH.
        itemBinding.switchView.isChecked = checked
    }
}
