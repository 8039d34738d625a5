/*
 * Collects banner tips from every IMeetingBannerTipDelegate that ServiceRouter provides, in
 * delegate order, and remembers the last tip each banner tag parsed without error. When a delegate
 * reports a parse error, the caller's useCache flag decides whether that tag's remembered tip
 * takes its place or the tag is left out.
 */
package com.galvonex.meeting.common.init

import com.galvonex.router.ServiceRouter

object BannerTipManager {

    /**
     * Resolved once, on the first getBannerTips call, and reused after that.
     */
    private val delegates: List<IMeetingBannerTipDelegate> by lazy {
        ServiceRouter.instance.loadServices(IMeetingBannerTipDelegate::class.java)
    }

    private val bannerCache = mutableMapOf<String, BannerTip>()

    /**
     * 获取Banner数据
     *
     */
    fun getBannerTips(useCache: Boolean): List<BannerTip> {
        return mutableListOf<BannerTip>().apply {
            for (delegate in delegates) {
                val bannerTip = delegate.parseBannerTip()
                if (bannerTip.isError) {
                    // 解析出错时，按需使用上次缓存的数据
                    if (!useCache) continue
                    val cacheBannerTip = bannerCache[delegate.getBannerTag()] ?: continue
                    add(cacheBannerTip)
                    continue
                }

                // Only tips without an error reach this line, so the cache always holds each tag's
                // newest good tip; two delegates with the same tag share one entry.
                bannerCache[delegate.getBannerTag()] = bannerTip
                add(bannerTip)
            }
        }
    }
}
