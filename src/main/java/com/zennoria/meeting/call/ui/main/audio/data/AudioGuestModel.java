package com.zennoria.meeting.call.ui.main.audio.data;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/**
 * A guest (listening, not on the mic). Two rows are the same row when they hold the same user.
 */
public class AudioGuestModel implements AudioAdapterModel {
    private final MeetingUserStatusModel meetingUserStatusModel;

    public AudioGuestModel(MeetingUserStatusModel meetingUserStatusModel) {
        this.meetingUserStatusModel = meetingUserStatusModel;
    }

    public MeetingUserStatusModel getMeetingUserStatusModel() {
        return meetingUserStatusModel;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioGuestModel && meetingUserStatusModel.equals(((AudioGuestModel) o).meetingUserStatusModel);
    }

    @Override
    public int hashCode() {
        return meetingUserStatusModel.hashCode();
    }
}
