package com.zennoria.meeting.call.control;

/**
 * Receives the events of one meeting room; added to and removed from MeetingManager by the
 * screens that follow the room.
 */
public abstract class MeetingEventCallback {
    private final String roomId;

    public MeetingEventCallback(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
