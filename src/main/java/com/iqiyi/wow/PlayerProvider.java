package com.iqiyi.wow;

/**
 * A player that can be paused and resumed where it stands.
 */
public interface PlayerProvider {
    void pause();

    void resume();
}
