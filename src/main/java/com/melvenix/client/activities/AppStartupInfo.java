package com.melvenix.client.activities;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timings of the app's start: ready once the timings may be read; timer measures named spans.
 */
public final class AppStartupInfo {

    public static volatile boolean ready;
    public static final Timer timer = new Timer();

    private AppStartupInfo() {
    }

    public static final class Timer {

        private final Map<String, Long> starts = new ConcurrentHashMap<>();

        public void start(String name) {
            starts.put(name, SystemClock.elapsedRealtime());
        }

        /**
         * Milliseconds since start(name), or -1 if it never started.
         */
        public long getElapsed(String name) {
            Long start = starts.get(name);
            return start == null ? -1L : SystemClock.elapsedRealtime() - start;
        }
    }
}
