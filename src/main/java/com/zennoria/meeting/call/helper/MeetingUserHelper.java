package com.zennoria.meeting.call.helper;

import com.zennoria.meeting.call.ui.main.audio.data.AudioConMikeModel;
import com.zennoria.meeting.call.ui.main.audio.data.AudioGuestModel;
import com.zennoria.meeting.call.ui.main.audio.data.AudioHandUpModel;

import java.util.List;

/**
 * The meeting's users sorted for the audio grid.
 */
public final class MeetingUserHelper {
    private MeetingUserHelper() {
    }

    /** The users on the mic, those with a hand up and the guests, each list in display order. */
    public static final class MeetingUserList {
        private final List<AudioConMikeModel> conMikeUsers;
        private final List<AudioHandUpModel> handUpUsers;
        private final List<AudioGuestModel> guestUsers;

        public MeetingUserList(List<AudioConMikeModel> conMikeUsers, List<AudioHandUpModel> handUpUsers,
                               List<AudioGuestModel> guestUsers) {
            this.conMikeUsers = conMikeUsers;
            this.handUpUsers = handUpUsers;
            this.guestUsers = guestUsers;
        }

        public List<AudioConMikeModel> getConMikeUsers() {
            return conMikeUsers;
        }

        public List<AudioHandUpModel> getHandUpUsers() {
            return handUpUsers;
        }

        public List<AudioGuestModel> getGuestUsers() {
            return guestUsers;
        }

        /** All users of the three lists. */
        public int size() {
            return conMikeUsers.size() + handUpUsers.size() + guestUsers.size();
        }
    }
}
