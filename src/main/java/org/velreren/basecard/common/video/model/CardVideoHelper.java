package org.velreren.basecard.common.video.model;

/** The helper that goes along with a card video's data to the player that plays it. */
public interface CardVideoHelper {
}
