/*
 * Binds each online member to a row: name, avatar, a host mark, microphone and camera icons, and
 * agree/refuse buttons. Row taps and button taps go to one ItemActionListener, which the screen
 * sets; each tap passes the row's current position and its member. refreshStatus redraws every row
 * when something outside the member changes.
 */
package com.zennoria.meeting.call.ui.attendee.online

import android.content.Context
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.melvenix.android.image.ImageLoader
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * The meeting's online members: name, avatar, host mark, microphone and camera, and for the host
 * the agree/refuse buttons of a member applying for the mike.
 */
class OnlineAttendeeAdapter(context: Context, datas: MutableList<MeetingUserStatusModel>) :
    CommonAdapter<MeetingUserStatusModel>(context, R.layout.meeting_item_online, datas) {

    /**
     * Three callbacks: a tap on a row, a refusal of a mike application and an agreement to it.
     */
    interface ItemActionListener {
        fun onItemClick(position: Int, meetingUserStatusModel: MeetingUserStatusModel)
        fun onMikeCancel(position: Int, meetingUserStatusModel: MeetingUserStatusModel)
        fun onMikeApply(position: Int, meetingUserStatusModel: MeetingUserStatusModel)
    }

    /**
     * Stays null until setItemActionListener is called; until then taps do nothing.
     */
    private var itemActionListener: ItemActionListener? = null

    fun setItemActionListener(listener: ItemActionListener) {
        itemActionListener = listener
    }

    /** Draws every row again, for a change of the meeting (host, mode) rather than of a member. */
    fun refreshStatus() {
        // A full redraw is needed here, because the host mark and the buttons depend on
        // MeetingManager and not on the row's own member.
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        val manager = MeetingManager.getInstance()
        holder.setText(R.id.meeting_item_online_name, model.personName)
        ImageLoader.displayImage(context, model.personAvatar, holder.getView(R.id.meeting_item_online_avatar) as ImageView)
        // Marks the member who hosts the meeting, checked by the member's own user id.
        holder.setVisible(R.id.meeting_item_online_host, manager.isHost(model.userId))
        (holder.getView(R.id.meeting_item_online_mike) as ImageView).setImageResource(
            if (model.isHadAudio) R.drawable.meeting_surface_mike_on else R.drawable.meeting_surface_mike_off)
        (holder.getView(R.id.meeting_item_online_camera) as ImageView).setImageResource(
            if (model.isHadVideo) R.drawable.meeting_attendee_camera_on else R.drawable.meeting_personnel_management_camera_off)
        // The buttons need both a pending application by this member and the current user being
        // the host. For example, a member with isApplyMike true shows no buttons to a participant
        // who is not the host.
        val applying = model.isApplyMike && manager.isHost
        holder.setVisible(R.id.meeting_item_online_agree, applying)
        holder.setVisible(R.id.meeting_item_online_refuse, applying)
        // The position is read when the row is tapped, not when it was bound, because rows may
        // have moved since then. The listener is looked up at tap time, so a listener set after
        // binding still gets the taps.
        holder.itemView.setOnClickListener { itemActionListener?.onItemClick(holder.bindingAdapterPosition, model) }
        holder.setOnClickListener(R.id.meeting_item_online_agree) {
            itemActionListener?.onMikeApply(holder.bindingAdapterPosition, model)
        }
        holder.setOnClickListener(R.id.meeting_item_online_refuse) {
            itemActionListener?.onMikeCancel(holder.bindingAdapterPosition, model)
        }
    }
}
