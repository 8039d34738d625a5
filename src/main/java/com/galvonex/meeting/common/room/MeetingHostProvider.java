package com.galvonex.meeting.common.room;

/**
 * A screen that hosts a running meeting (the meeting screen itself, as opposed to other screens
 * the app shows over it).
 */
public interface MeetingHostProvider {
}
