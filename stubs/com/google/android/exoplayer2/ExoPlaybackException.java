package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's playback error: a source that can't be read or played.
 */
public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
