package com.iqiyi.wow.rotateplayer;

/**
 * The choices of the guide dialog shown when a video pauses or ends.
 */
public interface GuideActionListener {
    void onReplay();

    void onShareClick();

    void onDislike();
}
