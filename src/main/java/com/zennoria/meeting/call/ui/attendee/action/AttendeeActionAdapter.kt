package com.zennoria.meeting.call.ui.attendee.action

import android.content.Context
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.action.ActionItemModel

/**
 * The actions offered on an attendee, one row each (icon and text).
 */
class AttendeeActionAdapter(context: Context, datas: MutableList<ActionItemModel>) :
    CommonAdapter<ActionItemModel>(context, R.layout.meeting_item_attendee_action, datas) {

    /**
     * A screen whose view model holds the attendee actions; it is also what the action sheet
     * looks for on its activity.
     */
    interface ActionListener : AttendeeActionViewModelAdapter.Get {
        fun getAttendeeActionViewModelAdapter(): AttendeeActionViewModelAdapter

        override val viewModelAdapter: AttendeeActionViewModelAdapter
            get() = getAttendeeActionViewModelAdapter()
    }

    override fun convert(holder: ViewHolder, model: ActionItemModel, position: Int) {
        holder.setTextRes(R.id.meeting_item_attendee_action_text, model.textRes)
        (holder.getView(R.id.meeting_item_attendee_action_icon) as ImageView).setImageResource(model.iconRes)
    }
}
