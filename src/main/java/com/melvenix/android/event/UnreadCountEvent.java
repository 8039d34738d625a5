package com.melvenix.android.event;

/**
 * Unread counts have changed. menuIndex and count, when not -1, set the badge of that home tab.
 */
public class UnreadCountEvent {

    public int menuIndex = -1;
    public long count = -1;

    public UnreadCountEvent() {
    }

    public UnreadCountEvent(int menuIndex, long count) {
        this.menuIndex = menuIndex;
        this.count = count;
    }
}
