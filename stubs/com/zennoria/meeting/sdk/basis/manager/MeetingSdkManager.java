package com.zennoria.meeting.sdk.basis.manager;

import android.content.Context;

/**
 * Stands in for the meeting media engine (camera, microphone and the media server it streams to),
 * which can't be had here. It keeps what the app sets: init records the context, and getSupport
 * reports the capabilities the engine offers the server (1 audio, 2 video) once it is initialised,
 * 0 before.
 */
public final class MeetingSdkManager {
    public static final int SUPPORT_AUDIO = 1;
    public static final int SUPPORT_VIDEO = 2;

    private static final MeetingSdkManager INSTANCE = new MeetingSdkManager();

    private Context context;

    private MeetingSdkManager() {
    }

    public static MeetingSdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public int getSupport() {
        return context == null ? 0 : SUPPORT_AUDIO | SUPPORT_VIDEO;
    }
}
