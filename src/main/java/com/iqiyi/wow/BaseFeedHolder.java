package com.iqiyi.wow;

/**
 * A row of a feed list that a floating player can sit on: it tells whether it is still bound to
 * the item the player was started for (a recycled row is not), and hears when the player starts
 * on it and when the player leaves it.
 */
public interface BaseFeedHolder {
    boolean isBound();

    void onPlayStart();

    void deactivate();
}
