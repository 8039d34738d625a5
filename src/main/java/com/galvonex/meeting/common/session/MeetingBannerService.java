/*
 * One shared instance reloads the banner tips on a single background thread and posts the first
 * non-null banner on the bus from the main thread; each refresh queues another reload, and reloads
 * run one after another.
 */
package com.galvonex.meeting.common.session;

import android.os.Handler;
import android.os.Looper;

import com.galvonex.meeting.common.banner.IMeetingBanner;
import com.galvonex.meeting.common.init.BannerTip;
import com.galvonex.meeting.common.init.BannerTipManager;
import com.melvenix.android.util.BusHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reloads the banner tips off the main thread and posts the first banner on the bus.
 */
public final class MeetingBannerService {
    private static final MeetingBannerService INSTANCE = new MeetingBannerService();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MeetingBannerService() {
    }

    public static MeetingBannerService getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        executor.execute(() -> {
            // Tips are scanned in list order, and return stops at the first one with a banner;
            // when none has a banner, nothing is posted.
            for (BannerTip tip : BannerTipManager.INSTANCE.getBannerTips(true)) {
                IMeetingBanner banner = tip.getBannerItem();
                if (banner != null) {
                    new Handler(Looper.getMainLooper()).post(() -> BusHelper.post(banner));
                    return;
                }
            }
        });
    }
}
