package com.iqiyi.reactnative.utils;

import android.media.MediaPlayer;

/**
 * Plays a React page's sounds; the page stops and releases it when it closes.
 */
public class MediaHelper {
    MediaPlayer player;

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
