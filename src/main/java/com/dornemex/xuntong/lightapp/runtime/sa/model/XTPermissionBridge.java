/*
 * Passes each permission result on to every registered listener, through one shared instance that
 * screens report to and operations subscribe on.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Hands the screens' permission results to the light-app runtime's listeners.
 */
public class XTPermissionBridge {

    public interface Listener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    private static final XTPermissionBridge instance = new XTPermissionBridge();

    /**
     * A set, so adding the same listener twice still delivers to it once; the order in which
     * listeners are called is not fixed.
     */
    private final Set<Listener> listeners = new HashSet<>();

    public static XTPermissionBridge getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Iterates over a copy, so a listener may remove itself while it is being called.
        for (Listener listener : new HashSet<>(listeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
