/*
 * Contract for a meeting room bound to an activity, identified by id, reporting finish.
 */
package com.galvonex.meeting.common.room;

import android.app.Activity;

public interface MeetingRoom {
    void bindActivity(Activity activity);

    void addFinishListener(FinishListener listener);

    String getRoomId();

    interface FinishListener {
        void onFinish();
    }
}
