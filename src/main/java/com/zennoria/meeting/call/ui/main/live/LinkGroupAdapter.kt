/*
 * Binds each PersonDetail of a linked-group list to the meeting_item_link_group row, showing its
 * name and a sized avatar.
 */
package com.zennoria.meeting.call.ui.main.live

import android.content.Context
import android.widget.ImageView
import com.melvenix.android.image.ImageLoader
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.common.ui.adapter.recyclerview.CommonAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.zennoria.meeting.call.MeetingResourceIds

/**
 * Description：直播关联群组adapter
 *
 */
class LinkGroupAdapter(context: Context, datas: List<PersonDetail>?) :
    CommonAdapter<PersonDetail>(context, MeetingResourceIds.LayoutRes.meeting_item_link_group, datas
    ) {

    override fun convert(holder: ViewHolder, personDetail: PersonDetail, i: Int) {
        holder.setText(MeetingResourceIds.IdRes.meeting_item_link_group_name, personDetail.name)
        // 72 * 5 / 2 evaluates to 180 in integer arithmetic and is passed to getSizedUrl as the
        // requested size for the photo URL.
        ImageLoader.loadImage(
            context,
            ImageLoader.getSizedUrl(personDetail.photoUrl, 72 * 5 / 2),
            holder.getView(MeetingResourceIds.IdRes.meeting_item_link_group_avatar) as ImageView?
        )
    }
}
