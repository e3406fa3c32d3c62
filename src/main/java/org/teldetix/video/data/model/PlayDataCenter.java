/*
 * Keeps one PlayDataCenter per player id in a shared sparse array, created the first time an id is
 * asked for and reused for later calls with that id.
 */
package org.teldetix.video.data.model;

import android.util.SparseArray;

/**
 * The play data of each player, by player id.
 */
public class PlayDataCenter {
    static final SparseArray<PlayDataCenter> sCenters = new SparseArray<>();

    PlayData currentData;

    /**
     * Synchronized so two threads asking for the same new id cannot each create and store a
     * different center.
     */
    public static synchronized PlayDataCenter getInstance(int playerId) {
        PlayDataCenter center = sCenters.get(playerId);
        if (center == null) {
            center = new PlayDataCenter();
            sCenters.put(playerId, center);
        }
        return center;
    }

    public PlayData getCurrentData() {
        return currentData;
    }
}
