package com.zennoria.meeting.call.ui.main.audio.data;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/**
 * A row that holds one user. Two rows are the same row when they are of one kind and hold the same
 * user.
 */
public abstract class AudioUserModel implements AudioAdapterModel {
    private final MeetingUserStatusModel meetingUserStatusModel;

    protected AudioUserModel(MeetingUserStatusModel meetingUserStatusModel) {
        this.meetingUserStatusModel = meetingUserStatusModel;
    }

    public MeetingUserStatusModel getMeetingUserStatusModel() {
        return meetingUserStatusModel;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass()
                && meetingUserStatusModel.equals(((AudioUserModel) o).meetingUserStatusModel);
    }

    @Override
    public int hashCode() {
        return meetingUserStatusModel.hashCode();
    }
}
