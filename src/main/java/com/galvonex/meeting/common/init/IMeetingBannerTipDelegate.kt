package com.galvonex.meeting.common.init

/**
 * A source of meeting banner tips, registered for ServiceRouter.
 */
interface IMeetingBannerTipDelegate {
    fun parseBannerTip(): BannerTip

    fun getBannerTag(): String
}
