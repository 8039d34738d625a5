package com.melvenix.android.util;

import com.squareup.otto.Bus;

/**
 * The app's event bus: objects register to receive the events they @Subscribe to.
 */
public final class BusHelper {

    private static final Bus bus = new Bus();

    private BusHelper() {
    }

    public static Bus getBus() {
        return bus;
    }

    public static void register(Object object) {
        bus.register(object);
    }

    public static void unregister(Object object) {
        bus.unregister(object);
    }

    public static void post(Object event) {
        bus.post(event);
    }

    public static Bus getInstance() {
        return bus;
    }
}
