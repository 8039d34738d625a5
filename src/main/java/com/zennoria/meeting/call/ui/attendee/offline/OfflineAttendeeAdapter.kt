/*
 * Binds one invited member who has not joined to a row of the offline list: the member's name, the
 * avatar loaded from the member's avatar address, and a state line that reads "calling" while
 * isCalling is true and "not joined" otherwise.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import android.content.Context
import android.widget.ImageView
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.melvenix.android.image.ImageLoader
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/** The invited members who have not joined: name, avatar, and whether they are being called. */
class OfflineAttendeeAdapter(context: Context, datas: MutableList<MeetingUserStatusModel>) :
    CommonAdapter<MeetingUserStatusModel>(context, R.layout.meeting_item_offline, datas) {

    /**
     * Called for every bind, including rebinds of recycled rows, so the state text is set in both
     * cases and never keeps the text of a member shown in that row before.
     */
    override fun convert(holder: ViewHolder, model: MeetingUserStatusModel, position: Int) {
        holder.setText(R.id.meeting_item_offline_name, model.personName)
        ImageLoader.displayImage(context, model.personAvatar, holder.getView(R.id.meeting_item_offline_avatar) as ImageView)
        holder.setTextRes(R.id.meeting_item_offline_state,
            if (model.isCalling) R.string.meeting_attendee_calling else R.string.meeting_attendee_not_joined)
    }
}
