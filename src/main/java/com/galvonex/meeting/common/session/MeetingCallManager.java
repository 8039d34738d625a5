package com.galvonex.meeting.common.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvonex.meeting.common.call.IMeetingCalling;
import com.galvonex.meeting.common.call.MeetingCallingActivity;
import com.galvonex.meeting.common.room.MeetingRoom;

import java.util.HashSet;
import java.util.Set;

/**
 * The one call session of the app: idle, ringing (an incoming call's page is open) or in a
 * meeting room. It also keeps the ids of the meeting notifications still showing.
 */
public final class MeetingCallManager {
    private static final MeetingCallManager INSTANCE = new MeetingCallManager();

    private MeetingRoom currentRoom;
    private IMeetingCalling ringing;
    private final Set<Integer> notificationIds = new HashSet<>();

    private MeetingCallManager() {
    }

    public static MeetingCallManager getInstance() {
        return INSTANCE;
    }

    public boolean isIdle() {
        return currentRoom == null && ringing == null;
    }

    public MeetingRoom getCurrentRoom() {
        return currentRoom;
    }

    /** The room just entered becomes the current one. */
    public void setCurrentRoom(MeetingRoom room) {
        currentRoom = room;
    }

    public void clearCurrentRoom() {
        currentRoom = null;
    }

    /**
     * An incoming call: its page opens, or waits while the launch page shows; either way it rings,
     * so a second call is refused until it ends. A busy session refuses it (false).
     */
    public boolean receiveCall(Context context, String roomId, IMeetingCalling calling) {
        return receiveCall(context, roomId, calling, MeetingCallingActivity.createIntent(context, calling));
    }

    /** As receiveCall, ringing on the page of the intent. */
    public boolean receiveCall(Context context, String roomId, IMeetingCalling calling, Intent intent) {
        if (!isIdle()) {
            return false;
        }
        ringing = calling;
        if (!PendingCallManager.INSTANCE.addPendingCall(roomId, intent)) {
            context.startActivity(intent);
        }
        return true;
    }

    public void onCallingPageClosed() {
        ringing = null;
    }

    /**
     * Ends the current room, if any, then tells the listener; the activity is where the new
     * meeting will start from.
     */
    public void finishCurrentMeeting(Activity activity, MeetingRoom.FinishListener listener) {
        MeetingRoom room = currentRoom;
        if (room != null) {
            room.addFinishListener(listener);
        }
        listener.onFinish();
    }

    public void addNotification(int notificationId) {
        notificationIds.add(notificationId);
    }

    public boolean hasNotification(int notificationId) {
        return notificationIds.contains(notificationId);
    }

    public void cancelNotification(int notificationId) {
        notificationIds.remove(notificationId);
    }

    /** Drops the whole session: room, ringing call and notifications. */
    public void destroy() {
        currentRoom = null;
        ringing = null;
        notificationIds.clear();
        PendingCallManager.INSTANCE.clearPending();
    }
}
