package org.velreren.android.coreplayer.utils;

import org.teldetix.video.player.PlayerStatus;

/**
 * Plays of downloaded videos report the one fixed fee code (fc), not the page's.
 */
public class PlayerFcHelper {

    public static boolean shouldUseFixedFc(int playerId) {
        return PlayerStatus.getInstance(playerId).isOffline();
    }
}
