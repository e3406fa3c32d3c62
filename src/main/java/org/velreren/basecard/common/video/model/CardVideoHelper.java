package org.velreren.basecard.common.video.model;

import org.velreren.basecard.common.video.player.abs.PlayerConfig;

/** The helper that goes along with a card video's data to the player that plays it. */
public interface CardVideoHelper {

    PlayerConfig getConfig();
}
