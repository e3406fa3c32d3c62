package com.iqiyi.paopao.video.pingback;

/**
 * The player core whose play times a video view's pingbacks report (milliseconds).
 */
public interface PingbackSource {
    int getRealPlayTime();

    int getDuration();
}
