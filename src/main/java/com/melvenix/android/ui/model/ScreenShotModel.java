/*
 * A single shared instance keeps the screenshot listeners and a listening flag. register and
 * unregister edit the list, and startListening and stopListening only set the flag.
 */
package com.melvenix.android.ui.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners of each screenshot taken while it listens.
 */
public class ScreenShotModel {

    private static final ScreenShotModel instance = new ScreenShotModel();

    /**
     * Copy-on-write lets the list change while another thread iterates it, without a
     * ConcurrentModificationException.
     */
    private final List<OnScreenshotListener> listeners = new CopyOnWriteArrayList<>();
    private boolean listening;

    public static ScreenShotModel getInstance() {
        return instance;
    }

    public void register(OnScreenshotListener listener) {
        listeners.add(listener);
    }

    public void unregister(OnScreenshotListener listener) {
        listeners.remove(listener);
    }

    public void startListening() {
        listening = true;
    }

    public void stopListening() {
        listening = false;
    }


    public interface OnScreenshotListener {
        void onScreenshotTaken(String path);
    }
}
