/*
 * Fixed row for live sharing: it inflates its layout into itself, adds equal start and end
 * padding, then fills title, tip and icon from the lsi_title, lsi_tip and lsi_icon XML attributes.
 * The non-null AttributeSet means it is built from XML.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingLyLiveShareBinding

class LiveShareItem(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        val viewBinding = MeetingLyLiveShareBinding.bind(
            inflate(
                context,
                MeetingResourceIds.LayoutRes.meeting_ly_live_share,
                this
            )
        )

        setPaddingRelative(
            context.resources.getDimension(MeetingResourceIds.DimenRes.v10_spacing_dz4).toInt(), 0,
            context.resources.getDimension(MeetingResourceIds.DimenRes.v10_spacing_dz4).toInt(), 0
        )

        val typeArray = getContext().obtainStyledAttributes(
            attrs, MeetingResourceIds.StyleableRes.LiveShareItem
        )

        // An attribute left out of the XML yields null here, leaving the title or tip empty and
        // the icon cleared.
        viewBinding.itemTitle.text =
            typeArray.getString(MeetingResourceIds.StyleableRes.LiveShareItem_lsi_title)
        viewBinding.itemTip.text =
            typeArray.getString(MeetingResourceIds.StyleableRes.LiveShareItem_lsi_tip)
        viewBinding.itemIcon.setImageDrawable(
            typeArray.getDrawable(MeetingResourceIds.StyleableRes.LiveShareItem_lsi_icon)
        )

        // The TypedArray must be released after the last read and not touched afterwards.
        typeArray.recycle()
    }
}
