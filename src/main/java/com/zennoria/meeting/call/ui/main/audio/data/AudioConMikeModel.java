/*
 * Wraps a member on the mic as a grid row. Its own class keeps it unequal to a hand-up or guest
 * row of the same member.
 */
package com.zennoria.meeting.call.ui.main.audio.data;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/** A user on the mic. */
public class AudioConMikeModel extends AudioUserModel {
    public AudioConMikeModel(MeetingUserStatusModel meetingUserStatusModel) {
        super(meetingUserStatusModel);
    }
}
