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

    /** A shared file was removed from the room. */
    public void onShareFileDeleted(String meetingId, String userId, String fileBizId, String creator) {
    }

    /** A shared file's conversion ended (success or not, with the server's message). */
    public void onConvertFile(String meetingId, String fileBizId, boolean success, String msg) {
    }
}
