package com.shuyu.gsyvideoplayer.video.base;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoViewBridge: the play state of a player.
 */
public interface GSYVideoViewBridge {
    boolean isPlaying();

    void pause();

    void stop();
}
