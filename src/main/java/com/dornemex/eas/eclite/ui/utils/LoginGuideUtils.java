package com.dornemex.eas.eclite.ui.utils;

import android.app.Activity;

import com.melvenix.android.util.ToastHelper;
import com.melvenix.client.R;

/**
 * The hint shown to a login name that has never logged in on this device.
 */
public class LoginGuideUtils {

    public static void showLoginGuide(Activity activity) {
        ToastHelper.show(activity, activity.getString(R.string.login_guide_tips));
    }
}
