package com.zennoria.meeting.call.ui.main.live.comment;

import com.zennoria.meeting.call.request.MeetingUserStatusModel;

/**
 * What the live stream's comment rows report.
 */
public final class CommentWidgets {
    private CommentWidgets() {
    }

    public interface ActionListener {
        /** The sender's name in a comment was tapped. */
        void onUserClick(MeetingUserStatusModel meetingUserStatusModel);
    }
}
