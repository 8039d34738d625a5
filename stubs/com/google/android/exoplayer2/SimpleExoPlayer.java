/*
 * Plays only local WAV files holding 8- or 16-bit PCM, unlike ExoPlayer, which decodes many
 * formats and streams; the position comes from the uptime clock since the last start, not from the
 * audio output.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer (Maven Central serves only 2.14.2 and 2.19.1,
 * which no longer have ExoPlayerFactory, Player.DefaultEventListener or this API). It plays a
 * local WAV (PCM) file: prepare decodes the header and samples and loads them into an AudioTrack,
 * the position runs with the clock while playing, and the player ends when the clip's duration
 * has passed. Other formats fail with onPlayerError. Events come on the main looper.
 */
public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable endRunnable = this::onEnded;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private long basePositionMs;
    private long startedAt;
    private int frameBytes;
    private int sampleRate;
    private AudioTrack audioTrack;
    private AudioAttributes audioAttributes = new AudioAttributes.Builder().build();

    SimpleExoPlayer(Context context) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setAudioAttributes(AudioAttributes attributes) {
        audioAttributes = attributes;
    }

    /** Reads the source's WAV; the player buffers, then is ready (events posted to the main looper). */
    public void prepare(MediaSource source) {
        releaseTrack();
        handler.removeCallbacks(endRunnable);
        basePositionMs = 0;
        try {
            // A file that can't be read fails here within prepare, with the error sent to
            // listeners at once, whereas ExoPlayer reports source errors later, through its
            // playback thread.
            loadWav(new File(source.getUri().getPath()));
        } catch (IOException | RuntimeException e) {
            durationMs = C.TIME_UNSET;
            setState(STATE_IDLE);
            ExoPlaybackException error = new ExoPlaybackException("can't play " + source.getUri(), e);
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(error);
            }
            return;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (state == STATE_BUFFERING) {
                setState(STATE_READY);
                if (playWhenReady) {
                    startClock();
                }
            }
        });
    }

    private void loadWav(File file) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (buffer.getInt(0) != 0x46464952 || buffer.getInt(8) != 0x45564157) {
            throw new IOException("not a WAV file");
        }
        int channels = 0;
        int bits = 0;
        byte[] data = null;
        int pos = 12;
        while (pos + 8 <= buffer.limit()) {
            int id = buffer.getInt(pos);
            int size = buffer.getInt(pos + 4);
            if (id == 0x20746d66) { // "fmt "
                if (buffer.getShort(pos + 8) != 1) {
                    throw new IOException("not PCM");
                }
                channels = buffer.getShort(pos + 10);
                sampleRate = buffer.getInt(pos + 12);
                bits = buffer.getShort(pos + 22);
            } else if (id == 0x61746164) { // "data"
                data = new byte[Math.min(size, buffer.limit() - pos - 8)];
                buffer.position(pos + 8);
                buffer.get(data);
            }
            pos += 8 + size + (size & 1);
        }
        if (data == null || channels == 0 || sampleRate == 0 || (bits != 8 && bits != 16)) {
            throw new IOException("no PCM data");
        }
        frameBytes = channels * bits / 8;
        durationMs = data.length / frameBytes * 1000L / sampleRate;
        AudioFormat format = new AudioFormat.Builder().setSampleRate(sampleRate)
                .setEncoding(bits == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO)
                .build();
        audioTrack = new AudioTrack(audioAttributes.getAudioAttributesV21(), format,
                Math.max(data.length, frameBytes), AudioTrack.MODE_STATIC, 0);
        audioTrack.write(data, 0, data.length);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        if (state == STATE_READY) {
            if (play) {
                playWhenReady = true;
                startClock();
            } else {
                basePositionMs = getCurrentPosition();
                playWhenReady = false;
                handler.removeCallbacks(endRunnable);
                if (audioTrack != null) {
                    audioTrack.pause();
                }
            }
        }
        playWhenReady = play;
        notifyState();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public void seekTo(long positionMs) {
        if (durationMs == C.TIME_UNSET) {
            return;
        }
        handler.removeCallbacks(endRunnable);
        basePositionMs = Math.max(0, Math.min(positionMs, durationMs));
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.setPlaybackHeadPosition((int) (basePositionMs * sampleRate / 1000));
        }
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        if (state == STATE_READY && playWhenReady) {
            startClock();
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs == C.TIME_UNSET ? 0 : positionMs);
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            return Math.min(durationMs, basePositionMs + SystemClock.uptimeMillis() - startedAt);
        }
        return basePositionMs;
    }

    /** Stops playing and drops the media: the player is idle. */
    public void stop() {
        handler.removeCallbacks(endRunnable);
        releaseTrack();
        basePositionMs = 0;
        durationMs = C.TIME_UNSET;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void startClock() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(endRunnable);
        handler.postDelayed(endRunnable, durationMs - basePositionMs);
        if (audioTrack != null) {
            audioTrack.play();
        }
    }

    private void onEnded() {
        basePositionMs = durationMs;
        if (audioTrack != null) {
            audioTrack.stop();
        }
        setState(STATE_ENDED);
    }

    private void releaseTrack() {
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            notifyState();
        }
    }

    private void notifyState() {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
