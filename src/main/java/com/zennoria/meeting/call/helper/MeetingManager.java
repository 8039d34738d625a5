package com.zennoria.meeting.call.helper;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.util.BusHelper;
import com.zennoria.meeting.call.control.MeetingEventCallback;
import com.zennoria.meeting.call.request.MeetingCtoModel;
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator;

import com.zennoria.meeting.sdk.basis.CameraConfig;
import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the running meeting: its model, the users in it, its host and the listeners its screens
 * registered, and whether its screen is in front. destroy ends it.
 */
public final class MeetingManager {
    private static final MeetingManager INSTANCE = new MeetingManager();

    private MeetingCtoModel meetingCtoModel;
    private final Set<String> users = new LinkedHashSet<>();
    private final LifeCycleEventSet listeners = new LifeCycleEventSet();
    private MeetingListener screenListener;
    private final List<MeetingEventCallback> eventHandlers = new ArrayList<>();
    private String speakerId;
    private boolean calling;
    private boolean activityResumed;
    private long startTime;
    private LocalDeviceHelper localDeviceHelper;

    private MeetingManager() {
    }

    public static MeetingManager getInstance() {
        return INSTANCE;
    }

    public MeetingCtoModel getMeetingCtoModel() {
        return meetingCtoModel;
    }

    public String getRoomId() {
        return meetingCtoModel == null ? null : meetingCtoModel.getRoomId();
    }

    public MeetingCtoModel getMeetingModel() {
        return meetingCtoModel;
    }

    public void setMeetingCtoModel(MeetingCtoModel model) {
        meetingCtoModel = model;
    }

    /** Ends the meeting: the model, its users and listeners are dropped. */
    public void destroy() {
        meetingCtoModel = null;
        users.clear();
        listeners.clear();
        eventHandlers.clear();
        speakerId = null;
        calling = false;
        startTime = 0;
    }

    /** The media engine that draws the meeting's videos. */
    public MeetingSdkManager getMeetingSdk() {
        return MeetingSdkManager.getInstance();
    }

    /** The media engine's camera settings for this device. */
    public CameraConfig getCameraConfig() {
        return getMeetingSdk().getCameraConfig();
    }

    /** The meeting got connected at this time (ms); durationText counts from it. */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** Time since the meeting connected, as mm:ss (h:mm:ss from an hour on); empty before. */
    public String durationText() {
        if (startTime <= 0) return "";
        long seconds = Math.max(0, (System.currentTimeMillis() - startTime) / 1000);
        long h = seconds / 3600, m = seconds / 60 % 60, sec = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, sec)
                : String.format(java.util.Locale.US, "%02d:%02d", m, sec);
    }

    public void onActivityResume() {
        activityResumed = true;
    }

    public void onActivityPause() {
        activityResumed = false;
    }

    public String getSelfUserId() {
        return Me.get().userId;
    }

    public String getCurrentUserId() {
        return getSelfUserId();
    }

    public boolean isSelf(String userId) {
        return userId != null && TextUtils.equals(userId, getSelfUserId());
    }

    public String getHostUserId() {
        return meetingCtoModel == null ? null : meetingCtoModel.getHostUserId();
    }

    public boolean isHost() {
        return meetingCtoModel != null && meetingCtoModel.isHost(getSelfUserId());
    }

    public boolean isHost(String userId) {
        return meetingCtoModel != null && meetingCtoModel.isHost(userId);
    }

    /**
     * The host changed to userId: each listener hears whether the current user became host, and
     * when the current user handed it over, that it did.
     */
    public void updateHost(String userId, String userName) {
        if (meetingCtoModel == null) return;
        String old = meetingCtoModel.getHostUserId();
        meetingCtoModel.setHostUserId(userId);
        listeners.hostChanged(userId, old, isSelf(userId), 0);
        if (isSelf(old) && !isSelf(userId)) {
            listeners.onHostChangedByMySelf(userId, userName);
        }
    }

    public void addUser(String userId) {
        users.add(userId);
    }

    public void removeUser(String userId) {
        users.remove(userId);
    }

    public boolean hasUser(String userId) {
        return users.contains(userId);
    }

    /**
     * The user id of a media stream's uid: this device's stream has the camera config's uid, the
     * others are keyed by their user ids.
     */
    public String getUserId(String uid) {
        if (uid != null && TextUtils.equals(uid, getCameraConfig().getUid())) {
            return getSelfUserId();
        }
        return uid;
    }

    public void setSpeaker(String userId) {
        speakerId = userId;
    }

    public boolean isSpeaker(String userId) {
        return userId != null && TextUtils.equals(userId, speakerId);
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
        listeners.onLocalCallingChanged(calling);
    }

    public boolean isCalling() {
        return calling;
    }

    public void addListener(MeetingListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MeetingListener listener) {
        listeners.remove(listener);
    }

    /** The screen's own listener: replaces the one set before; null removes it. */
    public void setListener(MeetingListener listener) {
        if (screenListener != null) removeListener(screenListener);
        screenListener = listener;
        if (listener != null) addListener(listener);
    }

    /** The host role went to another member: each listener hears that this client's part ends. */
    public void onHostTransferred() {
        listeners.onFinishByTransfer();
    }

    /** This client leaves the meeting (bySelf: of its own accord); each listener hears it. */
    public MeetingManager leave(boolean bySelf) {
        calling = false;
        listeners.onDestroy(bySelf);
        return this;
    }

    /** The paired room device, or null when none is paired. */
    public LocalDeviceHelper getLocalDeviceHelper() {
        return localDeviceHelper;
    }

    /** A share was asked for here (its id is the speaker state's pendingId). */
    public void notifyShareChanged() {
        BusHelper.getBus().post(new ShareCoordinator.ShareChangedEvent(true, true));
    }

    public void addEventHandler(MeetingEventCallback handler) {
        if (!eventHandlers.contains(handler)) eventHandlers.add(handler);
    }

    public void removeEventHandler(MeetingEventCallback handler) {
        eventHandlers.remove(handler);
    }

    public void addMeetingListener(MeetingListener listener) {
        addListener(listener);
    }

    public void removeMeetingListener(MeetingListener listener) {
        removeListener(listener);
    }

    /** The title set on this device: the model keeps it and each listener hears it. */
    public void saveLocalTitle(String title) {
        if (meetingCtoModel != null) meetingCtoModel.setTitle(title);
        listeners.onTitleChanged(title);
    }
}
