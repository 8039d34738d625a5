package com.dornemex.eas.eclite.cache;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local cache of the signed-in user's data: the open token per user key, and whether the cache
 * has been loaded for this session.
 */
public class Cache {

    private static final SharedPrefs prefs = new SharedPrefs("melvenix_cache");
    private static volatile boolean loaded;
    /** The messages by id, in the order they came (a replaced one keeps its place). */
    private static final Map<String, RecMessageItem> messages = Collections.synchronizedMap(new LinkedHashMap<>());

    public static String getToken(String userKey) {
        return prefs.getStringValue("token_" + userKey);
    }

    public static void setToken(String userKey, String token) {
        prefs.putString("token_" + userKey, token);
    }

    /** The time of the newest message fetched for the user, "" before the first. */
    public static String getLastUpdateTime(String userId) {
        return prefs.getString("lastUpdateTime_" + userId, "");
    }

    public static void setLastUpdateTime(String userId, String time) {
        prefs.putString("lastUpdateTime_" + userId, time);
    }

    /** Stores the message, replacing the one with its id. */
    public static void updateMessage(String groupId, RecMessageItem item, String from) {
        item.groupId = groupId;
        messages.put(item.msgId, item);
    }

    public static RecMessageItem getMessage(String msgId) {
        return messages.get(msgId);
    }

    /** How many of the group's cached messages are unread (status 0). */
    public static int getUnreadCount(String groupId) {
        synchronized (messages) {
            return (int) messages.values().stream().filter(item -> groupId.equals(item.groupId) && item.status == 0).count();
        }
    }

    /** Drops every message of the group. */
    public static void deleteGroupMessages(String groupId) {
        synchronized (messages) {
            messages.values().removeIf(item -> groupId.equals(item.groupId));
        }
    }

    /** The group's messages, in the order they came. */
    public static List<RecMessageItem> getGroupMessages(String groupId) {
        List<RecMessageItem> list = new ArrayList<>();
        synchronized (messages) {
            for (RecMessageItem item : messages.values()) {
                if (groupId.equals(item.groupId)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static void clearMessages() {
        messages.clear();
    }

    public static com.dornemex.eas.eclite.model.PersonDetail getPersonDetail(String personId) {
        return com.melvenix.android.dao.PersonDao.getInstance().getPerson(personId);
    }

    public static String getGroupUpdateTime(String networkId) {
        return prefs.getStringValue("group_update_time_" + networkId);
    }

    /** The group of the cached messages with the id, or null when none of its messages is cached. */
    public static Group loadGroup(String groupId) {
        synchronized (messages) {
            for (RecMessageItem item : messages.values()) {
                if (groupId.equals(item.groupId)) {
                    Group group = new Group();
                    group.groupId = groupId;
                    return group;
                }
            }
        }
        return null;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void setLoaded(boolean isLoaded) {
        loaded = isLoaded;
    }
}
