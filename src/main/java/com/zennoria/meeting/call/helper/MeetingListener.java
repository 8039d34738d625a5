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

    void hostChanged(String newHostId,String oldHostId, boolean isBecomeHost, int reason);

    void audioRouteChanged(boolean isSpeakerOpen);

    void onConMikeChanged(List<MeetingUserStatusModel> statusList);

    void onDestroy(boolean isHost);

    void onReJoinFail(NetworkException e);

    void onDeviceUpdated();

    void onMeetingStateUpdate(MeetingStateBean bean, boolean remote);

    void onPoorNetwork();

    void onLocalCallingChanged(boolean calling);

    void onApplyChanged(boolean isAnswer360, boolean isFightHost, boolean isAnswerConMic);

    void onModeChanged(int mode);

    void onTitleChanged(String title);

    void onHostChangedByMySelf(String uid,String uidNew);

    void onFinishByTransfer();

    void onCallRingFinish(boolean isHost);

    void onMessageCallback(RecognizeMessage.RecognizeData messageCallback);

    void onSubtitleSwitchChanged(boolean isOpen);
}
