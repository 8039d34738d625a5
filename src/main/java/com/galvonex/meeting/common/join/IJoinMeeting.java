package com.galvonex.meeting.common.join;

import androidx.fragment.app.FragmentActivity;

/**
 * Joins an existing meeting room by id.
 */
public interface IJoinMeeting {
    enum FromType {
        /** The room id came in a message. */
        MSG
    }

    void join(FragmentActivity activity, String roomId, FromType fromType);
}
