/*
 * Builds the meeting banner tip from the room list returned by MeetingRoomApi. If the request has
 * no result, an error tip is returned instead. Each room gets its creator's person details
 * attached and becomes one list item, and the first room is also shown as the banner item.
 */
package com.zennoria.meeting.call.delegate

import com.galvonex.android.service.base.ServiceManager
import com.galvonex.meeting.common.init.BannerTip
import com.galvonex.meeting.common.list.AbsMeetingItem
import com.galvonex.service.IPersonService
import com.galvonex.meeting.common.init.IMeetingBannerTipDelegate
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.request.RoomModel
import com.zennoria.meeting.call.unify.NewMeetingBannerItem
import com.zennoria.meeting.call.unify.NewMeetingItem

class CallBannerTipDelegate : IMeetingBannerTipDelegate {
    /**
     * Looked up when the delegate is built; the cast throws if the service registered as "person"
     * is not an IPersonService.
     */
    private val iPersonService = ServiceManager.getInstance().getService("person") as IPersonService

    override fun parseBannerTip(): BannerTip {
        val roomDayList: List<RoomModel> = MeetingRoomApi.getRooms().result ?: return BannerTip.errorInstance()

        val tipList = mutableListOf<AbsMeetingItem>()
        roomDayList.forEach { roomModel ->
            roomModel.personDetail = iPersonService.executeDetail(roomModel.creatorUserId, false)
            roomModel.let {
                tipList.add(NewMeetingItem(it))
            }
        }

        // An empty room list gives a null banner item and an empty tip list, not an error tip.
        val bannerItem = roomDayList.firstOrNull()?.let { NewMeetingBannerItem(it) }
        return BannerTip(bannerItem, tipList)
    }

    override fun getBannerTag(): String {
        return CallBannerTipDelegate::class.java.simpleName
    }
}
