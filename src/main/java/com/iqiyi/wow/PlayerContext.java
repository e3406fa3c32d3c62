package com.iqiyi.wow;

/**
 * The playback state that a player view shares with its presenters: the core, what it plays and
 * whether it has started, is paused or has completed.
 */
public class PlayerContext {
    final FloatingController view;
    BasePlayer core;
    DataSource3 source;
    boolean started;
    boolean paused;
    boolean completed;

    public PlayerContext(FloatingController view) {
        this.view = view;
    }

    public boolean isStarted() {
        return started;
    }

    void dispatch(EventBus3.Event event) {
        EventBus3.getInstance().dispatch(this, event);
    }
}
