/*
 * Keeps unread counts per group id in one static map shared by all instances: setUnreadCount
 * writes a group's count, replacing any earlier one, loadGroupsHasLimit turns the stored ids into
 * bare Group objects, and getUnreadCount adds up every stored count.
 */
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
     * The groups that have messages, at most limit of them.
     */
    public static java.util.List<com.dornemex.eas.eclite.model.Group> loadGroupsHasLimit(boolean publicOnly, int limit,
            String keyword, boolean withExt) {
        java.util.List<com.dornemex.eas.eclite.model.Group> groups = new java.util.ArrayList<>();
        for (String groupId : unreadCounts.keySet()) {
            // The size is checked before each add, so limit 0 gives an empty list and a negative
            // limit never matches and returns every group; the order follows the map's iteration,
            // not the order of insertion.
            if (groups.size() == limit) {
                break;
            }
            com.dornemex.eas.eclite.model.Group group = new com.dornemex.eas.eclite.model.Group();
            group.groupId = groupId;
            groups.add(group);
        }
        return groups;
    }

    /**
     * The sum over all groups.
     */
    public int getUnreadCount() {
        int total = 0;
        // Counts {a: 2, b: 5} give 7; no stored groups give 0.
        for (int count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }
}
