package com.galvonex.update;

import android.app.Activity;

/**
 * Checks for a new version of the app on a channel; the callback hears the outcome.
 */
public class UpdateManager {

    public interface Callback {
        void onChecked(boolean hasUpdate);
    }

    private static final UpdateManager instance = new UpdateManager();

    private String channel;
    private Callback callback;
    private long lastCheckTime;

    public static UpdateManager getInstance() {
        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Notes the check; with no newer version known, the callback hears false.
     */
    public void checkUpdate(Activity activity, boolean silent, int type) {
        lastCheckTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onChecked(false);
        }
    }

    public long getLastCheckTime() {
        return lastCheckTime;
    }
}
