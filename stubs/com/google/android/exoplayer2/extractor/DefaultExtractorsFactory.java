package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2.9's extractor choice; the stand-in player reads WAV (PCM) only.
 */
public final class DefaultExtractorsFactory {

    public DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean enabled) {
        return this;
    }
}
