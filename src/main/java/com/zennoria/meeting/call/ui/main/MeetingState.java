/*
 * Holds the current meeting's UI state in one lazily created shared instance: the layout mode, the
 * mute-all flag, a MeetingPersonSyncHelper, and nested states for the sharing speaker, a viewer
 * sharer and the main user. User checks compare IDs with TextUtils.equals, so two nulls count as a
 * match. SpeakerState and ViewerState call ShareCoordinator.INSTANCE.onSharerChanged when the
 * sharer identity is set or cleared. release() releases the sync helper and drops the instance, so
 * the next getInstance starts from fresh defaults.
 */
package com.zennoria.meeting.call.ui.main;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zennoria.meeting.call.helper.MeetingManager;
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator;

public class MeetingState {
    private static final String TAG = "d";

    private boolean muteAll;
    @Nullable
    private static MeetingState instance;

    public MeetingPersonSyncHelper primaryState = new MeetingPersonSyncHelper();
    public SpeakerState speakerState = new SpeakerState();
    public ViewerState viewerState = new ViewerState();

    public MainUserState mainUserState = new MainUserState();

    /**
     * Builds a new instance on the first call and again on the first call after each release().
     */
    public static MeetingState getInstance() {
        if (instance == null) {
            instance = new MeetingState();
        }
        return instance;
    }

    /**
     * Only primaryState is released; the nested share states are discarded without clear(), so no
     * ShareCoordinator notifications are sent here.
     */
    public static void release() {
        if (instance != null) {
            instance.primaryState.release();
        }
        instance = null;
    }

    /**
     * Starts at 1. setMode ignores zero and negative values, so setMode(0) leaves the mode at 1.
     */
    private int mode = 1;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode <= 0) {
            return;
        }
        this.mode = mode;
    }

    public void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
    }

    public boolean isMuteAll() {
        return muteAll;
    }

    /**
     * True when the speaker has a non-null shareKey or the viewer has a non-null uid.
     */
    public boolean hasShare() {
        return speakerState.isSharing() || viewerState.isSharing();
    }

    public boolean isSpeakerSharing() {
        return speakerState.isSharing();
    }

    /**
     * With TextUtils.equals, passing null returns true whenever the speaker is not sharing.
     */
    public boolean isSpeakerSharingUser(String shareKey) {
        return TextUtils.equals(speakerState.shareKey, shareKey);
    }

    public boolean isViewerSharing() {
        return viewerState.isSharing();
    }

    public boolean isMainUser(String userId) {
        return TextUtils.equals(userId, mainUserState.userId);
    }

    public String getMainUserId() {
        return mainUserState.getUserId();
    }

    /**
     * Compares the self user id from MeetingManager with speakerId.
     */
    public boolean isSelfSpeaker() {
        return isSpeakerUser(MeetingManager.getInstance().getSelfUserId());
    }

    public boolean isSpeakerUser(String userId) {
        return TextUtils.equals(userId, speakerState.speakerId);
    }

    public boolean isViewerUser(String userId) {
        return TextUtils.equals(userId, viewerState.userId);
    }

    /**
     * A non-null shareKey means the speaker is sharing. speakerId changes drive the
     * ShareCoordinator notifications, with the second flag set to true here and false in
     * ViewerState.
     */
    public static class SpeakerState {
        public String speakerId;
        public String shareKey;
        public int currentIndex;
        public String pendingShareKey = "";
        public String pendingId;

        /**
         * The key is stored and forwarded to the coordinator only for the current speaker; a call
         * for any other user is ignored.
         */
        public void setPendingShareKey(String userId, String shareKey) {
            if (TextUtils.equals(userId, this.speakerId)) {
                this.pendingShareKey = shareKey;
                ShareCoordinator.INSTANCE.updatePendingShareKey(shareKey);
            }
        }

        /**
         * The coordinator hears only about a change of speaker, while shareKey and index are
         * always overwritten. For example, a new shareKey for the same speaker sends no
         * notification.
         */
        public void setShare(String shareKey, String speakerId, int index) {
            if (!TextUtils.equals(this.speakerId, speakerId)) {
                this.speakerId = speakerId;
                ShareCoordinator.INSTANCE.onSharerChanged(true, true);
            }
            this.shareKey = shareKey;
            currentIndex = index;
        }

        public boolean isSelfSpeaker() {
            return MeetingManager.getInstance().isSelf(speakerId);
        }

        public boolean isSharing() {
            return shareKey != null;
        }

        /**
         * Resets only pendingId, and to an empty string rather than null; pendingShareKey is left
         * as it is.
         */
        public void clearPending() {
            pendingId = "";
        }

        /**
         * The notification is sent only if a speaker was set, but shareKey and currentIndex are
         * always reset, so isSharing becomes false either way.
         */
        public void clear() {
            if (!TextUtils.isEmpty(speakerId)) {
                speakerId = null;
                ShareCoordinator.INSTANCE.onSharerChanged(false, true);
            }
            shareKey = null;
            currentIndex = 0;
        }

        /**
         * Both values must match, and null matches null.
         */
        public boolean matches(String speakerId, String shareKey) {
            return TextUtils.equals(shareKey, this.shareKey) && TextUtils.equals(speakerId, this.speakerId);
        }
    }

    public static class MainUserState {
        public String userId;
        public String uid;
        /**
         * The camera status defaults to 1 until the first update.
         */
        public int cameraStatus = 1;

        /**
         * Returns true when any of the three values differs and stores all three. For example, the
         * same userId and uid with camera 1 then 0 returns true, while a repeat of the same values
         * returns false and writes nothing.
         */
        public boolean update(String userId, String uid, int cameraStatus) {
            if (TextUtils.equals(this.userId, userId) && TextUtils.equals(this.uid, uid) && this.cameraStatus == cameraStatus) {
                return false;
            } else {
                this.uid = uid;
                this.userId = userId;
                this.cameraStatus = cameraStatus;
                return true;
            }
        }

        public String getUserId() {
            return userId;
        }
    }

    /**
     * Sharing is judged by a non-null uid, not by userId.
     */
    public static class ViewerState {
        public String uid;
        public String userId;
        public String pendingShareKey;

        /**
         * Unlike the speaker version, the pending key is stored only for the current viewer and is
         * not forwarded to the coordinator.
         */
        public void setPendingShareKey(String userId, String shareKey) {
            if (TextUtils.equals(userId, this.userId)) {
                this.pendingShareKey = shareKey;
            }
        }

        /**
         * A change to either id replaces both and notifies once. Repeating the same pair does
         * nothing.
         */
        public void setViewer(String userId, String uid) {
            if (!TextUtils.equals(this.userId, userId) || !TextUtils.equals(this.uid, uid)) {
                this.uid = uid;
                this.userId = userId;
                ShareCoordinator.INSTANCE.onSharerChanged(true, false);
            }
        }

        /**
         * Both ids are reset and the coordinator notified only when at least one id is non-empty.
         */
        public void clear() {
            if (!TextUtils.isEmpty(this.userId) || !TextUtils.isEmpty(this.uid)) {
                this.userId = null;
                this.uid = null;
                ShareCoordinator.INSTANCE.onSharerChanged(false, false);
            }
        }

        public boolean isSharing() {
            return uid != null;
        }

        public boolean matches(String userId, String uid) {
            return TextUtils.equals(uid, this.uid) && TextUtils.equals(userId, this.userId);
        }
    }
}
