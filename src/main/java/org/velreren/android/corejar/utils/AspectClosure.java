/*
 * Reads and sets the music stream's volume through the system AudioManager, looked up anew from
 * the given context on each call, so nothing is cached between calls.
 */
package org.velreren.android.corejar.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume, which the player's gestures change.
 */
public class AspectClosure {

    public static int getMaxVolume(Context context) {
        return audio(context).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getCurrentVolume(Context context) {
        return audio(context).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setVolume(Context context, int volume) {
        // The two-argument form changes the level silently, without the system volume panel.
        setVolume(context, volume, false);
    }

    /** showUI shows the system's volume panel with the change. */
    public static void setVolume(Context context, int volume, boolean showUI) {
        // Passing 0 as the flags changes the level without showing any panel.
        audio(context).setStreamVolume(AudioManager.STREAM_MUSIC, volume, showUI ? AudioManager.FLAG_SHOW_UI : 0);
    }

    static AudioManager audio(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
