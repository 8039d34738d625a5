package com.galvonex.meeting.common.list;

/**
 * One entry of the meeting tip list.
 */
public abstract class AbsMeetingItem {
}
