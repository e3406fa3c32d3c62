/*
 * Relays the Puma core's events to the PlayerCallbacks given to initPlayer, passing the wrapper it
 * was built with as the player; until initPlayer sets callbacks, each event is dropped.
 */
package com.iqiyi.wow;

import com.norvabex.player.mctoplayer.MctoPlayerError;

/**
 * Turns the Puma core's events into the PlayerCallbacks of the one driving its wrapper.
 */
public class PlayerEventHandler {
    final PumaPlayerWrapper player;
    PlayerCallbacks callbacks;

    public PlayerEventHandler(PumaPlayerWrapper player) {
        this.player = player;
    }

    public void initPlayer(PlayerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    void onPrepared(int width, int height) {
        if (callbacks != null) {
            callbacks.onPrepared(player, width, height);
        }
    }

    /**
     * The core's start is reported to callbacks as the start of rendering.
     */
    void onStart() {
        if (callbacks != null) {
            callbacks.onRenderStart(player);
        }
    }

    /**
     * The duration is read from the wrapper when the seek completes, and the position is narrowed
     * from long to int.
     */
    void onSeekSuccess(long positionMs) {
        if (callbacks != null) {
            callbacks.onSeekComplete(player, player.getDuration(), (int) positionMs);
        }
    }

    void onCompletion() {
        if (callbacks != null) {
            callbacks.onCompletion(player);
        }
    }

    void onError(MctoPlayerError error) {
        if (callbacks != null) {
            callbacks.onError(player, error.type);
        }
    }
}
