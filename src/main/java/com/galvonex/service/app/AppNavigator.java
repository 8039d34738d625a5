package com.galvonex.service.app;

import android.app.Activity;

import com.galvonex.web.ui.LightAppUIHelper;
import com.galvonex.web.ui.WebParams;

/**
 * Opens a light app at a page given by its url parameters.
 */
public final class AppNavigator {

    private AppNavigator() {
    }

    public static void goToAppUrl(Activity activity, String appId, String urlParam) {
        LightAppUIHelper.goToWeb(activity, new WebParams.Builder().setAppId(appId).setUrlParam(urlParam).setRequestCode(-1));
    }
}
