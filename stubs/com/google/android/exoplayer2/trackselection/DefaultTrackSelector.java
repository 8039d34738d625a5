package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.9's track selector; a WAV has one track.
 */
public class DefaultTrackSelector {
}
