package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.9's control dispatcher: passes the controls to the player.
 */
public class DefaultControlDispatcher {

    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        return true;
    }

    public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        return true;
    }
}
