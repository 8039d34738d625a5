package com.galvonex.meeting.common.init

import com.galvonex.meeting.common.banner.IMeetingBanner
import com.galvonex.meeting.common.list.AbsMeetingItem

/**
 * A delegate's banner and tip list; the error instance marks a parse that failed.
 */
class BannerTip(
    val bannerItem: IMeetingBanner?,
    val tipList: List<AbsMeetingItem>,
    val isError: Boolean = false
) {
    companion object {
        @JvmStatic
        fun errorInstance() = BannerTip(null, emptyList(), true)
    }
}
