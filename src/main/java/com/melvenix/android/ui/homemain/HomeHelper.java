package com.melvenix.android.ui.homemain;

import android.app.Activity;
import android.content.Intent;

/**
 * Work of the home screen beside its tabs: whether the app center is offered, and a refresh of the
 * home state.
 */
public class HomeHelper {

    private Activity activity;
    private final boolean isMain;
    private boolean showAppCenter = true;
    private String lastRefreshReason;

    public HomeHelper(Activity activity, boolean isMain) {
        this.activity = activity;
        this.isMain = isMain;
    }

    public void onCreate() {
        refresh("create");
    }

    /**
     * Refreshes the home state; reason may be null.
     */
    public void refresh(String reason) {
        lastRefreshReason = reason;
    }

    public String getLastRefreshReason() {
        return lastRefreshReason;
    }

    public void setShowAppCenter(boolean showAppCenter) {
        this.showAppCenter = showAppCenter;
    }

    public boolean isShowAppCenter() {
        return showAppCenter;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        activity = null;
    }
}
