package org.velreren.basecard.common.video.actions.abs;

/**
 * Handles the actions that a card video's views raise.
 */
public interface CardActionHandler {
}
