/*
 * Binds each member row to its name, avatar and a selection mark, with one selected position
 * shared by all rows. A click updates selectedPosition, redraws every row so the old mark
 * disappears, then reports to the optional listener.
 */
package com.zennoria.meeting.call.ui.transfer

import android.content.Context
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.melvenix.android.image.ImageLoader
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * The members the host may hand over to; a tap selects one row (a second tap clears it) and the
 * listener hears whether a row is selected.
 */
class TransferHostAdapter(context: Context, datas: MutableList<MeetingUserStatusModel>) :
    CommonAdapter<MeetingUserStatusModel>(context, R.layout.meeting_item_transfer_host, datas) {

    /**
     * -1 means no row is selected; otherwise this is the adapter position of the marked row.
     */
    var selectedPosition = -1
        private set

    private var onSelectChange: ((Boolean) -> Unit)? = null

    fun setOnSelectChangeListener(listener: (Boolean) -> Unit) {
        onSelectChange = listener
    }

    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        holder.setText(R.id.meeting_item_transfer_host_name, model.personName)
        ImageLoader.displayImage(context, model.personAvatar,
            holder.getView(R.id.meeting_item_transfer_host_avatar) as ImageView)
        holder.setVisible(R.id.meeting_item_transfer_host_select, position == selectedPosition)
        holder.itemView.setOnClickListener {
            // The position is read at click time, so it reflects where the row sits now. For
            // example, with row 2 selected, tapping row 2 gives -1 and tapping row 4 gives 4.
            val clicked = holder.bindingAdapterPosition
            selectedPosition = if (clicked == selectedPosition) -1 else clicked
            notifyDataSetChanged()
            // The listener gets true when a row is marked after the tap, and false when the mark
            // was cleared.
            onSelectChange?.invoke(selectedPosition != -1)
        }
    }
}
