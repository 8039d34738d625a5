package com.melvenix.android.util;

/**
 * Holds the last push message the user tapped until the home screen takes it.
 */
public class PushMessageCache {

    private static final PushMessageCache instance = new PushMessageCache();

    private Object message;

    public static PushMessageCache getInstance() {
        return instance;
    }

    public synchronized Object get() {
        return message;
    }

    public synchronized void put(Object message) {
        this.message = message;
    }

    public synchronized void clear() {
        message = null;
    }
}
