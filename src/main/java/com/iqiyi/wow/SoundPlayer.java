/*
 * Plays a sound resource once and releases the player when playback completes.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放简单音效
 */
public class SoundPlayer {
    public static void playSound(Context context, int resId) {
        if (context == null)
            return;

        MediaPlayer player = null;
        try {
            // create returns null when the resource cannot be prepared. The next call then throws
            // and the catch swallows it, so no sound plays.
            player = MediaPlayer.create(context, resId);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            if (player != null)
                player.release();
        }
    }
}
