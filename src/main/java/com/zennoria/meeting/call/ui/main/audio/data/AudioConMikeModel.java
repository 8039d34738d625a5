package com.zennoria.meeting.call.ui.main.audio.data;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/**
 * A user on the mic. Two rows are the same row when they hold the same user.
 */
public class AudioConMikeModel implements AudioAdapterModel {
    private final MeetingUserStatusModel meetingUserStatusModel;

    public AudioConMikeModel(MeetingUserStatusModel meetingUserStatusModel) {
        this.meetingUserStatusModel = meetingUserStatusModel;
    }

    public MeetingUserStatusModel getMeetingUserStatusModel() {
        return meetingUserStatusModel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioConMikeModel && meetingUserStatusModel.equals(((AudioConMikeModel) o).meetingUserStatusModel);
    }

    @Override
    public int hashCode() {
        return meetingUserStatusModel.hashCode();
    }
}
