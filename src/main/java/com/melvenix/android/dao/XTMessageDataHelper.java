package com.melvenix.android.dao;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local messages' unread counts, by group id.
 */
public class XTMessageDataHelper {

    private static final Map<String, Integer> unreadCounts = new ConcurrentHashMap<>();

    private final Context context;

    public XTMessageDataHelper(Context context) {
        this.context = context;
    }

    public static void setUnreadCount(String groupId, int count) {
        unreadCounts.put(groupId, count);
    }

    /**
     * The sum over all groups.
     */
    public int getUnreadCount() {
        int total = 0;
        for (int count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }
}
