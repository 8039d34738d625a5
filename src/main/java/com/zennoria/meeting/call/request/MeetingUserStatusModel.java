package com.zennoria.meeting.call.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.request.IProguardKeeper;
import com.zennoria.meeting.call.helper.MeetingManager;

import java.io.Serializable;

/**
 * A meeting user's status as the meeting server reports it (a server model); its fields come in
 * as its callers read them. Two models are the same user when their user ids match.
 */
public class MeetingUserStatusModel implements IProguardKeeper, Serializable, Cloneable {
    private String userId = "";
    private String personName;
    private String personAvatar;
    private String departmentName;
    /** The media engine's uid of the user's stream. */
    private String uid;
    private boolean hadAudio;
    private boolean hadVideo;
    /** On the microphone (connected to speak). */
    private boolean conMike;
    /** Invited and being called, not joined yet. */
    private boolean calling;
    private PersonDetail personDetail;
    private String id;
    private long lastJoinTime;
    private String personCompanyName;
    /** Asking the host for the mike. */
    private boolean applyMike;

    /** A model of the user with the person's name and avatar from the detail (may be null). */
    public static MeetingUserStatusModel generate(String userId, PersonDetail detail) {
        MeetingUserStatusModel model = new MeetingUserStatusModel();
        model.userId = userId;
        model.personDetail = detail;
        if (detail != null) {
            model.personName = detail.name;
            model.personAvatar = detail.photoUrl;
        }
        return model;
    }

    /** The member record's id on the server, the paging cursor with lastJoinTime. */
    public String getId() {
        return id;
    }

    public long getLastJoinTime() {
        return lastJoinTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonAvatar() {
        return personAvatar;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getUid() {
        return uid;
    }

    public boolean isHadAudio() {
        return hadAudio;
    }

    public boolean isHadVideo() {
        return hadVideo;
    }

    public boolean isConMike() {
        return conMike;
    }

    public boolean isCalling() {
        return calling;
    }

    /** The user's own camera picture is shown (rather than the avatar). */
    public boolean isShowVideoView() {
        return hadVideo;
    }

    public boolean isMe() {
        return MeetingManager.getInstance().isSelf(userId);
    }

    public PersonDetail getPersonDetail() {
        return personDetail;
    }

    public void setPersonDetail(PersonDetail personDetail) {
        this.personDetail = personDetail;
    }

    /** The model already carries the person's name or detail, so none need be looked up. */
    public boolean containUserInfo() {
        return personDetail != null || !TextUtils.isEmpty(personName);
    }

    /** A guest row shows the name and avatar. */
    public boolean equalGuestStatus(MeetingUserStatusModel other) {
        return TextUtils.equals(personName, other.personName) && TextUtils.equals(personAvatar, other.personAvatar);
    }

    /** A hand-up row shows what a guest row shows. */
    public boolean equalHandUpStatus(MeetingUserStatusModel other) {
        return equalGuestStatus(other);
    }

    /** A row on the mic also shows the stream and whether audio and video are on. */
    public boolean equalConMikeStatus(MeetingUserStatusModel other) {
        return equalGuestStatus(other) && TextUtils.equals(uid, other.uid) && hadAudio == other.hadAudio
                && hadVideo == other.hadVideo;
    }

    /** What changed for a guest row: its type and the new name and avatar. */
    public Bundle getGuestPayload(MeetingUserStatusModel other) {
        return payload("GUEST", other);
    }

    public Bundle getHandUpPayload(MeetingUserStatusModel other) {
        return payload("HAND_UP", other);
    }

    /** Adds the new audio and video states to a guest row's payload. */
    public Bundle getConMikePayload(MeetingUserStatusModel other) {
        Bundle diff = payload("CON_MIKE", other);
        diff.putBoolean("hadAudio", other.hadAudio);
        diff.putBoolean("hadVideo", other.hadVideo);
        return diff;
    }

    private static Bundle payload(String type, MeetingUserStatusModel other) {
        Bundle diff = new Bundle();
        diff.putString("PAYLOAD_TYPE", type);
        diff.putString("personName", other.personName);
        diff.putString("personAvatar", other.personAvatar);
        return diff;
    }

    public String getPersonCompanyName() {
        return personCompanyName;
    }

    public boolean isApplyMike() {
        return applyMike;
    }

    /** The same as isApplyMike, under the property name Kotlin callers set it by. */
    public boolean getApplyMike() {
        return applyMike;
    }

    public void setApplyMike(boolean applyMike) {
        this.applyMike = applyMike;
    }

    @Override
    public MeetingUserStatusModel clone() {
        try {
            return (MeetingUserStatusModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A copy whose status number index (0 microphone, 1 camera, 2 on the mike) is newStatus
     * (1 on, else off); oldStatus is what the caller saw before and stays in this model.
     */
    public MeetingUserStatusModel copy(int index, int newStatus, int oldStatus) {
        MeetingUserStatusModel copy = clone();
        boolean on = newStatus == 1;
        if (index == 0) copy.hadAudio = on;
        else if (index == 1) copy.hadVideo = on;
        else if (index == 2) copy.conMike = on;
        return copy;
    }

    /** Same person shown and same microphone, camera, mike and apply state (the online row). */
    public boolean equalStatus(MeetingUserStatusModel other) {
        return equalOfflineInfo(other) && hadAudio == other.hadAudio && hadVideo == other.hadVideo
                && conMike == other.conMike && applyMike == other.applyMike;
    }

    /** Same name, avatar, company and calling state (the offline row). */
    public boolean equalOfflineInfo(MeetingUserStatusModel other) {
        return TextUtils.equals(personName, other.personName) && TextUtils.equals(personAvatar, other.personAvatar)
                && TextUtils.equals(personCompanyName, other.personCompanyName) && calling == other.calling;
    }

    /** The change of the offline row from this model to other: its calling state, or null when the person changed. */
    public Object getOfflinePayload(MeetingUserStatusModel other) {
        return calling != other.calling ? "calling" : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MeetingUserStatusModel && TextUtils.equals(userId, ((MeetingUserStatusModel) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
