package org.teldetix.video.player;

import android.util.SparseArray;

import org.teldetix.video.constants.PlayerStyle;

/**
 * What each player (by player id) was opened as: its style, whether it plays a downloaded file
 * and where it was opened from.
 */
public class PlayerStatus {
    static final SparseArray<PlayerStatus> sViews = new SparseArray<>();

    PlayerStyle playerStyle = PlayerStyle.DEFAULT;
    boolean offline;
    int clientType;

    public static synchronized PlayerStatus getInstance(int playerId) {
        PlayerStatus view = sViews.get(playerId);
        if (view == null) {
            view = new PlayerStatus();
            sViews.put(playerId, view);
        }
        return view;
    }

    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }

    public boolean isOffline() {
        return offline;
    }

    public int getClientType() {
        return clientType;
    }
}
