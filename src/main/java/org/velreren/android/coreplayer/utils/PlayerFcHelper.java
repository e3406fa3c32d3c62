package org.velreren.android.coreplayer.utils;

import org.teldetix.video.player.CardItemView;

/**
 * Plays of downloaded videos report the one fixed fee code (fc), not the page's.
 */
public class PlayerFcHelper {

    public static boolean shouldUseFixedFc(int playerId) {
        return CardItemView.getInstance(playerId).isOffline();
    }
}
