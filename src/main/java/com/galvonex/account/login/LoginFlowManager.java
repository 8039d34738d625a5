package com.galvonex.account.login;

import android.app.Activity;
import android.content.Intent;

/**
 * A step of the login flow still owed (such as completing the profile) is opened before the app
 * moves on; reset() forgets it when a new start begins.
 */
public class LoginFlowManager {

    private static final LoginFlowManager instance = new LoginFlowManager();

    private Intent pendingStep;

    public static LoginFlowManager getInstance() {
        return instance;
    }

    public synchronized void reset() {
        pendingStep = null;
    }

    /**
     * True when a pending login step was opened instead of the next screen.
     */
    public boolean interceptNavigation(Activity activity) {
        return openPendingStep(activity);
    }

    /**
     * True when a pending login step was opened instead of the home screen.
     */
    public boolean interceptHome(Activity activity) {
        return openPendingStep(activity);
    }

    private synchronized boolean openPendingStep(Activity activity) {
        if (pendingStep == null) {
            return false;
        }
        activity.startActivity(pendingStep);
        pendingStep = null;
        return true;
    }
}
