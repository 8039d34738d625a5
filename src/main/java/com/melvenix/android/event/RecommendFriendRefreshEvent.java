package com.melvenix.android.event;

/** The recommended friends' count changed. */
public class RecommendFriendRefreshEvent {
}
