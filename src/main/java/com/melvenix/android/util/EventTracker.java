package com.melvenix.android.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Counts the app's tracked events by name; the home start is "home_start".
 */
public final class EventTracker {

    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> lastAttrs = new ConcurrentHashMap<>();

    private EventTracker() {
    }

    public static void track(String event) {
        counts.merge(event, 1, Integer::sum);
    }

    public static void onEvent(String event) {
        track(event);
    }

    /** Counts the event and keeps the attributes it was last tracked with. */
    public static void trackWithAttrs(String event, Map<String, String> attrs) {
        track(event);
        lastAttrs.put(event, new java.util.HashMap<>(attrs));
    }

    public static Map<String, String> getLastAttrs(String event) {
        return lastAttrs.get(event);
    }

    public static void trackEvent(String event) {
        track(event);
    }

    public static void onHomeStart() {
        track("home_start");
    }

    public static int getCount(String event) {
        Integer count = counts.get(event);
        return count == null ? 0 : count;
    }

    public static void trace(String event) {
        track(event);
    }

    /** Counts the event under its name and under name:value. */
    public static void traceEvent(String event, String value) {
        track(event);
        track(event + ":" + value);
    }
}
