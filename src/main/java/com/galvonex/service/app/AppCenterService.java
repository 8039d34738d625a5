package com.galvonex.service.app;

import com.galvonex.newappcenter.repository.AppCenterRepository;
import com.galvonex.room.appcenter.AppEntity;

/**
 * What other modules ask of the app center.
 */
public final class AppCenterService {

    private AppCenterService() {
    }

    /** The app of this id in the app center's store, null when there is none. */
    public static AppEntity getAppById(String appId) {
        return AppCenterRepository.findAppById(appId);
    }
}
