package com.galvonex.ui.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the home screens to reset their state (after a company switch, for example).
 */
public final class HomeObservable {

    public interface Listener {
        void resetHomeState();
    }

    private static final List<Listener> listeners = new ArrayList<>();

    private HomeObservable() {
    }

    public static void register(Listener listener) {
        listeners.add(listener);
    }

    public static void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyReset() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.resetHomeState();
        }
    }
}
