package com.zennoria.meeting.sdk.basis.manager;

import android.content.Context;
import android.view.SurfaceView;

import com.zennoria.meeting.sdk.basis.CameraConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the meeting media engine (camera, microphone and the media server it streams to),
 * which can't be had here. It keeps what the app sets: init records the context, and getSupport
 * reports the capabilities the engine offers the server (1 audio, 2 video) once it is initialised,
 * 0 before. setupVideo/setupVideoWithMode bind (or, with null, unbind) the surface a uid's
 * video is drawn on; updateUidVolume keeps the level to show for a uid; getCameraConfig is the
 * camera's settings (frame rate, beauty) the engine streams with; enableLocalAudio/Video turn this
 * device's microphone and camera stream on or off, switchCamera turns between front and back.
 */
public final class MeetingSdkManager {
    public static final int SUPPORT_AUDIO = 1;
    public static final int SUPPORT_VIDEO = 2;

    private static final MeetingSdkManager INSTANCE = new MeetingSdkManager();

    private Context context;
    private final Map<String, SurfaceView> surfaces = new HashMap<>();
    private final Map<String, Integer> renderModes = new HashMap<>();
    private final Map<String, Integer> volumes = new HashMap<>();
    private final CameraConfig cameraConfig = new CameraConfig();
    private boolean localAudio = true;
    private boolean localVideo = true;
    private boolean frontCamera = true;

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

    public void setupVideo(SurfaceView surface, String uid, boolean speaker) {
        setupVideoWithMode(surface, uid, 1, speaker);
    }

    public void setupVideoWithMode(SurfaceView surface, String uid, int renderMode, boolean speaker) {
        if (surface == null) {
            surfaces.remove(uid);
            renderModes.remove(uid);
        } else {
            surfaces.put(uid, surface);
            renderModes.put(uid, renderMode);
        }
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void enableLocalAudio(boolean enabled) {
        localAudio = enabled;
    }

    public boolean isLocalAudioEnabled() {
        return localAudio;
    }

    public void enableLocalVideo(boolean enabled) {
        localVideo = enabled;
    }

    public boolean isLocalVideoEnabled() {
        return localVideo;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void updateUidVolume(String uid, int volume) {
        volumes.put(uid, volume);
    }
}
