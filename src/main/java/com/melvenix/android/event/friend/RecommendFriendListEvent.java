package com.melvenix.android.event.friend;

/** The recommended friends' list changed. */
public class RecommendFriendListEvent {
}
