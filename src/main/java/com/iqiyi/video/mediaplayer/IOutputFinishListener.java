package com.iqiyi.video.mediaplayer;

/**
 * Told when an export has written its whole output.
 */
public interface IOutputFinishListener {
    void OnOutputFinish();
}
