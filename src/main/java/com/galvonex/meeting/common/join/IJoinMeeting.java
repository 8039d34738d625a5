package com.galvonex.meeting.common.join;

import androidx.fragment.app.FragmentActivity;

/**
 * Joins an existing meeting room by id.
 */
public interface IJoinMeeting {
    enum FromType {
        /** The room id came in a message. */
        MSG,
        /** The room id came with an incoming call that was accepted. */
        CALLING
    }

    void join(FragmentActivity activity, String roomId, FromType fromType);
}
