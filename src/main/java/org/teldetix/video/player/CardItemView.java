package org.teldetix.video.player;

import android.util.SparseArray;

import org.teldetix.video.constants.PlayerStyle;

/**
 * What each player (by player id) was opened as: its style, whether it plays a downloaded file
 * and where it was opened from.
 */
public class CardItemView {
    static final SparseArray<CardItemView> sViews = new SparseArray<>();

    PlayerStyle playerStyle = PlayerStyle.DEFAULT;
    boolean offline;
    int clientType;

    public static synchronized CardItemView getInstance(int playerId) {
        CardItemView view = sViews.get(playerId);
        if (view == null) {
            view = new CardItemView();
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
