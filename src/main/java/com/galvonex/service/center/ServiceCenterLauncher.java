package com.galvonex.service.center;

import android.app.Activity;

import com.galvonex.web.ui.LightAppUIHelper;
import com.melvenix.android.util.UrlUtils;

/**
 * Opens the service center's page for a kind of request (e.g. "3": ask the admin to authenticate
 * the company).
 */
public final class ServiceCenterLauncher {

    private ServiceCenterLauncher() {
    }

    public static void open(Activity activity, String type) {
        LightAppUIHelper.goToUrl(activity, UrlUtils.buildUrl("servicecenter/index.html?type=" + type), null);
    }
}
