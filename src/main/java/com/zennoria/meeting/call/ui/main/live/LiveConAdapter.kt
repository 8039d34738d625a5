/*
 * Renders con-mike guest rows for the live view, leaving most row binding to
 * AbsConMikePayloadsAdapter and supplying it with this layout's view ids and an avatar loader.
 * convert lets the base class bind first and then sets the person's name.
 */
package com.zennoria.meeting.call.ui.main.live

import android.content.Context
import android.widget.ImageView
import com.melvenix.android.image.ImageLoader
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.AbsConMikePayloadsAdapter

/**
 * Description：嘉宾条目Adapter
 *
 */
class LiveConAdapter(context: Context, conList: MutableList<MeetingUserStatusModel>) :
    AbsConMikePayloadsAdapter(
        context,
        MeetingResourceIds.LayoutRes.meeting_item_live_con,
        conList
    ) {

    override fun convert(
        holder: ViewHolder,
        t: MeetingUserStatusModel,
        position: Int
    ) {
        super.convert(holder, t, position)
        holder.setText(
            MeetingResourceIds.IdRes.meeting_item_live_con_name,
            t.getPersonName()
        )
    }

    /**
     * Loads the avatar with meeting_rect_avatar as the default drawable.
     */
    override fun loadAvatar(
        ivAvatar: ImageView,
        imgUrl: String
    ) {
        ImageLoader.loadImageWithDefault(
            context,
            imgUrl,
            ivAvatar,
            MeetingResourceIds.DrawableRes.meeting_rect_avatar
        )
    }

    /**
     * These getters tell the base adapter which views in meeting_item_live_con hold each part of
     * the row.
     */
    override fun getVvcViewId(): Int {
        return MeetingResourceIds.IdRes.meeting_item_live_con_vvc
    }

    override fun getAvatarViewId(): Int {
        return MeetingResourceIds.IdRes.meeting_item_live_con_avatar
    }

    override fun getDebugViewId(): Int {
        return MeetingResourceIds.IdRes.meeting_item_live_con_debug
    }

    override fun getMvvViewId(): Int {
        return MeetingResourceIds.IdRes.meeting_item_live_con_mvv
    }

    /**
     * Returns 0, which is never a valid Android resource id, so this layout supplies no optional
     * view id.
     */
    override fun getOptionalViewId(): Int {
        return 0
    }
}
