package com.zennoria.meeting.call.request;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

/**
 * A meeting room the server prepared: its id and type (one of the TYPE_ constants), its name and
 * title, its host and whether it runs in host mode. The type tells the screen what it is: a voice
 * call is a phone meeting, a video call holds video, a voice meeting is an audio meeting, a live
 * stream holds video; meetings and live streams take applications to speak.
 */
public class MeetingCtoModel implements IProguardKeeper, Serializable {
    public static final int TYPE_VOICE_CALL = 1;
    public static final int TYPE_VIDEO_CALL = 2;
    public static final int TYPE_VOICE_MEETING = 3;
    public static final int TYPE_LIVE = 4;

    private String roomId;
    private int meetingType;
    private String meetingName;
    private String title;
    private String hostUserId;
    private boolean hostMode;
    /** A shorthand (audio summary) is being made of the meeting; shortHandInfoUrl opens it. */
    private boolean haveSummary;
    private String shortHandInfoUrl;
    /** The member the room's main screen shows (live streams). */
    private String mainUserId;
    /** The screen a member shares in the room, when one does. */
    private ShareScreenModel shareScreen;

    public MeetingCtoModel() {
    }

    public MeetingCtoModel(String roomId, int meetingType) {
        this.roomId = roomId;
        this.meetingType = meetingType;
    }

    public static boolean isSupportType(int type) {
        return type >= TYPE_VOICE_CALL && type <= TYPE_LIVE;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public void setHostMode(boolean hostMode) {
        this.hostMode = hostMode;
    }

    public boolean isHostMode() {
        return hostMode;
    }

    public boolean isPhoneMeeting() {
        return meetingType == TYPE_VOICE_CALL;
    }

    public boolean isLiveMeeting() {
        return meetingType == TYPE_LIVE;
    }

    public boolean isAudioMeeting() {
        return meetingType == TYPE_VOICE_MEETING;
    }

    public boolean isContainVideo() {
        return meetingType == TYPE_VIDEO_CALL || meetingType == TYPE_LIVE;
    }

    public boolean containApplyBiz() {
        return meetingType == TYPE_VOICE_MEETING || meetingType == TYPE_LIVE;
    }

    /** Whether the current user hosts this meeting. */
    public boolean isHost() {
        return isHost(Me.get().userId);
    }

    public boolean isHost(String userId) {
        return hostUserId != null && TextUtils.equals(hostUserId, userId);
    }

    public boolean haveSummary() {
        return haveSummary;
    }

    public String getShortHandInfoUrl() {
        return shortHandInfoUrl;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public ShareScreenModel getShareScreen() {
        return shareScreen;
    }
}
