package com.galvonex.checkin.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Check-ins made offline, waiting to be uploaded.
 */
public final class CheckinOfflineUtils {

    private static final List<String> pending = new ArrayList<>();

    private CheckinOfflineUtils() {
    }

    public static synchronized void add(String record) {
        pending.add(record);
    }

    /**
     * Hands the waiting check-ins over for upload, if there are any.
     */
    public static synchronized List<String> uploadIfNeeded() {
        List<String> records = new ArrayList<>(pending);
        pending.clear();
        return records;
    }
}
