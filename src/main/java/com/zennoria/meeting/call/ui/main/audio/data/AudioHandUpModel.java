package com.zennoria.meeting.call.ui.main.audio.data;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/** A user with a hand up, asking for the mic. */
public class AudioHandUpModel extends AudioUserModel {
    public AudioHandUpModel(MeetingUserStatusModel meetingUserStatusModel) {
        super(meetingUserStatusModel);
    }
}
