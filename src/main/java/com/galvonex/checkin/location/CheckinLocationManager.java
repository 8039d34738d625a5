package com.galvonex.checkin.location;

/**
 * Location for check-in, started with the home screen and released with it.
 */
public class CheckinLocationManager {

    private static final CheckinLocationManager instance = new CheckinLocationManager();

    private boolean started;

    public static CheckinLocationManager getInstance() {
        return instance;
    }

    public void onStart() {
        started = true;
    }

    public void onRelease() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
