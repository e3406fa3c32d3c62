package com.iqiyi.paopao.video.listener;

/**
 * Told when a video view starts a video and when it lets its player go, besides its UI status.
 */
public interface PlayerListener extends UIStatusListener {
    void onPlayStart();

    void onRelease();
}
