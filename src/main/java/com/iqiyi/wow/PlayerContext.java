package com.iqiyi.wow;

/**
 * The playback state that a player view shares with its presenters: the core, what it plays and
 * whether it has started, is paused or has completed.
 */
public class PlayerContext {
    final FloatingController view;
    BasePlayer core;
    PlayParams source;
    boolean started;
    boolean paused;
    boolean completed;

    public PlayerContext(FloatingController view) {
        this.view = view;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPlaying() {
        return view.isPlaying();
    }

    public boolean isPaused() {
        return core != null && paused;
    }

    /** A core has been given a source. */
    public boolean isPrepared() {
        return core != null;
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            view.pause();
        } else {
            view.resume();
        }
    }

    public BasePlayer getPlayerCore() {
        return core;
    }

    public long getDuration() {
        return core != null ? core.getDuration() : 0;
    }

    public void start() {
        view.start();
    }

    public void pause() {
        view.pause();
    }

    public void resume() {
        view.resume();
    }

    public void seekTo(int position) {
        if (core != null) {
            core.seekTo(position);
        }
    }

    void dispatch(PlayerEventBus.Event event) {
        PlayerEventBus.getInstance().dispatch(this, event);
    }
}
