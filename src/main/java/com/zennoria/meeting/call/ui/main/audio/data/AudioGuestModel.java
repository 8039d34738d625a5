package com.zennoria.meeting.call.ui.main.audio.data;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/** A guest (listening, not on the mic). */
public class AudioGuestModel extends AudioUserModel {
    public AudioGuestModel(MeetingUserStatusModel meetingUserStatusModel) {
        super(meetingUserStatusModel);
    }
}
