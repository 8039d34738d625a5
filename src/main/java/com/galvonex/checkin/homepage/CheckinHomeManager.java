package com.galvonex.checkin.homepage;

/**
 * The check-in card of the home screen; refresh marks it for reloading, at once when forced.
 */
public class CheckinHomeManager {

    private static final CheckinHomeManager instance = new CheckinHomeManager();

    private long lastRefreshTime;

    public static CheckinHomeManager getInstance() {
        return instance;
    }

    public void refresh(boolean force) {
        if (force || lastRefreshTime == 0L) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
