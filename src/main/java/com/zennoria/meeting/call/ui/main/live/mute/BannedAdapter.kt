/*
 * Binds each muted user to a row that shows the user's name and avatar, plus a cancel control that
 * passes the row's model to the OnUnMuteListener given at construction. One click listener serves
 * every row. It finds the model from the view tag that convert sets, so the tag must be set on the
 * same view the listener is attached to.
 */
package com.zennoria.meeting.call.ui.main.live.mute

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.melvenix.android.image.ImageLoader
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.MeetingUserStatusModel

class BannedAdapter(
    context: Context,
    datas: List<MeetingUserStatusModel>,
    onClickUnMuteListener: OnUnMuteListener
) : CommonAdapter<MeetingUserStatusModel>(
    context,
    R.layout.meeting_item_banned, datas
) {

    // the row's model is stored as the tag of the cancel view
    private val onClickListener = View.OnClickListener {
        // The cast relies on convert having tagged this view with the row's model.
        val model = it.tag as MeetingUserStatusModel
        onClickUnMuteListener.onUnMuteClick(model)
    }

    override fun convert(
        holder: ViewHolder,
        model: MeetingUserStatusModel,
        position: Int
    ) {
        holder.setText(R.id.meeting_item_banned_name, model.personName)
        ImageLoader.displayImage(
            context, ImageLoader.getSizedUrl(
                model.personAvatar,
                180
            ), holder.getView(R.id.meeting_item_banned_avatar) as ImageView?
        )
        holder.setTag(
            R.id.meeting_item_banned_cancel,
            model
        ).setOnClickListener(R.id.meeting_item_banned_cancel, onClickListener)
    }

    interface OnUnMuteListener {
        fun onUnMuteClick(model: MeetingUserStatusModel)
    }

}
