package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer 2.9's media source: here, the address of the media to play.
 */
public interface MediaSource {
    Uri getUri();
}
