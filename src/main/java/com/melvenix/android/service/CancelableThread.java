package com.melvenix.android.service;

/**
 * A thread whose run loop checks isCancelled() and stops when it is.
 */
public class CancelableThread extends Thread {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
