package com.galvonex.service.app;

import com.galvonex.imsdk.task.ImTaskRunner;
import com.galvonex.newappcenter.util.AppCenterUpdater;

/**
 * The user's app subscriptions: the times the server last changed them and the app admins, handed
 * to the app center's updater (the app list's blocking fetch runs off the main thread).
 */
public class AppSubService {

    public static void updateAppSubTime(String lastUpdateTime) {
        ImTaskRunner.getInstance().execute(() -> AppCenterUpdater.INSTANCE.syncAppList(lastUpdateTime));
    }

    public static void updateAppAdminChangeTime(long time) {
        AppCenterUpdater.refreshAppAuth(time);
    }
}
