package com.velreren.shortvideo.videocap.utils;

/**
 * What the edit engine's player tells the screen beside the playback callback: player events with
 * a value (a seek that ended at a position in ms, the end of the timeline) and signals.
 */
public interface PlayerListener {
    enum PlayerEvent {
        SeekCompleted, PlaybackCompleted, ReverseProcessing
    }

    enum PlayerCallback {
        Prepared, Released
    }

    void onPlayerEvent(PlayerEvent event, int value);

    void onPlayerCallback(PlayerCallback callback);
}
