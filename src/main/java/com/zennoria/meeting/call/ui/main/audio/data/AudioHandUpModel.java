package com.zennoria.meeting.call.ui.main.audio.data;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/**
 * A user with a hand up, asking for the mic. Two rows are the same row when they hold the same user.
 */
public class AudioHandUpModel implements AudioAdapterModel {
    private final MeetingUserStatusModel meetingUserStatusModel;

    public AudioHandUpModel(MeetingUserStatusModel meetingUserStatusModel) {
        this.meetingUserStatusModel = meetingUserStatusModel;
    }

    public MeetingUserStatusModel getMeetingUserStatusModel() {
        return meetingUserStatusModel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioHandUpModel && meetingUserStatusModel.equals(((AudioHandUpModel) o).meetingUserStatusModel);
    }

    @Override
    public int hashCode() {
        return meetingUserStatusModel.hashCode();
    }
}
