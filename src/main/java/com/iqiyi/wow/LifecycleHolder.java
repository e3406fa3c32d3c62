/*
 * Playback hooks that a holder offers besides its view, so that containers can forward them.
 */
package com.iqiyi.wow;

public interface LifecycleHolder extends ViewSource {
    void onPlaybackStopped();

    void onStop();

    boolean isPlaying();
}
