package com.iqiyi.creation.listener;

/**
 * Called by FrameRenderer on each of its ticks.
 */
public interface SeekListener {

    void showNextTip(int duration);
}
