/*
 * Callbacks that a running meeting sends to its screens, with MeetingListenerAdapter giving empty
 * bodies so that a screen overrides only what it handles. MeetingManager passes its events through
 * its listener set. updateHost calls hostChanged and, when the current user gave the role away,
 * onHostChangedByMySelf. setCalling calls onLocalCallingChanged, leave calls onDestroy,
 * onHostTransferred calls onFinishByTransfer, and saveLocalTitle calls onTitleChanged.
 */
package com.zennoria.meeting.call.helper;

import com.galvonex.networksdk.exception.NetworkException;
import com.zennoria.meeting.call.recognize.RecognizeMessage;
import com.zennoria.meeting.call.request.MeetingStateBean;
import com.zennoria.meeting.call.request.MeetingUserStatusModel;

import java.util.List;

/**
 * What a running meeting reports to its screens.
 */
public interface MeetingListener {
    void recordTime(String time);

    void muteMike(boolean mute, String opreator, boolean isGroupHost);

    void muteCamera(boolean open, String operator);

    void kickByHost(String uid);

    /**
     * From updateHost, newHostId is the new host and oldHostId the previous one, isBecomeHost
     * tells whether the new host is the current user, and reason is passed as 0.
     */
    void hostChanged(String newHostId,String oldHostId, boolean isBecomeHost, int reason);

    void audioRouteChanged(boolean isSpeakerOpen);

    void onConMikeChanged(List<MeetingUserStatusModel> statusList);

    /**
     * MeetingManager.leave passes its bySelf flag as this argument, after setting calling to
     * false.
     */
    void onDestroy(boolean isHost);

    void onReJoinFail(NetworkException e);

    void onDeviceUpdated();

    void onMeetingStateUpdate(MeetingStateBean bean, boolean remote);

    void onPoorNetwork();

    /**
     * setCalling stores the value before this call, so isCalling already returns it inside the
     * callback.
     */
    void onLocalCallingChanged(boolean calling);

    void onApplyChanged(boolean isAnswer360, boolean isFightHost, boolean isAnswerConMic);

    void onModeChanged(int mode);

    /**
     * saveLocalTitle stores the title on the model, when there is one, before this call, and it
     * calls this even when no model is set.
     */
    void onTitleChanged(String title);

    /**
     * updateHost passes the new host's id first and its name second, and only when the old host
     * was the current user and the new one is not.
     */
    void onHostChangedByMySelf(String uid,String uidNew);

    /**
     * Called by MeetingManager.onHostTransferred, which takes no arguments and passes none on.
     */
    void onFinishByTransfer();

    void onCallRingFinish(boolean isHost);

    void onMessageCallback(RecognizeMessage.RecognizeData messageCallback);

    void onSubtitleSwitchChanged(boolean isOpen);

    /** A listener that ignores every callback; subclasses override the ones they need. */
    class MeetingListenerAdapter implements MeetingListener {
        @Override
        public void recordTime(String time) {
        }

        @Override
        public void muteMike(boolean mute, String opreator, boolean isGroupHost) {
        }

        @Override
        public void muteCamera(boolean open, String operator) {
        }

        @Override
        public void kickByHost(String uid) {
        }

        @Override
        public void hostChanged(String newHostId,String oldHostId, boolean isBecomeHost, int reason) {
        }

        @Override
        public void audioRouteChanged(boolean isSpeakerOpen) {
        }

        @Override
        public void onConMikeChanged(List<MeetingUserStatusModel> statusList) {
        }

        @Override
        public void onDestroy(boolean isHost) {
        }

        @Override
        public void onReJoinFail(NetworkException e) {
        }

        @Override
        public void onDeviceUpdated() {
        }

        @Override
        public void onMeetingStateUpdate(MeetingStateBean bean, boolean remote) {
        }

        @Override
        public void onPoorNetwork() {
        }

        @Override
        public void onLocalCallingChanged(boolean calling) {
        }

        @Override
        public void onApplyChanged(boolean isAnswer360, boolean isFightHost, boolean isAnswerConMic) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onTitleChanged(String title) {
        }

        @Override
        public void onHostChangedByMySelf(String uid,String uidNew) {
        }

        @Override
        public void onFinishByTransfer() {
        }

        @Override
        public void onCallRingFinish(boolean isHost) {
        }

        @Override
        public void onMessageCallback(RecognizeMessage.RecognizeData messageCallback) {
        }

        @Override
        public void onSubtitleSwitchChanged(boolean isOpen) {
        }
    }
}
