/*
 * Meeting room base that stores its room id; adding a finish listener clears MeetingCallManager's
 * current room.
 */
package com.galvonex.meeting.common.room;

import com.galvonex.meeting.common.session.MeetingCallManager;

public abstract class BaseMeetingRoom implements MeetingRoom {
    private String roomId;

    public BaseMeetingRoom(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void addFinishListener(FinishListener listener) {
        // The listener argument is not stored here; the call only clears the manager's current
        // room.
        MeetingCallManager.getInstance().clearCurrentRoom();
    }
}
