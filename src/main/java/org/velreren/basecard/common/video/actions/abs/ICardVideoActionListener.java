package org.velreren.basecard.common.video.actions.abs;

/**
 * The page's listener for the actions of its card videos.
 */
public interface ICardVideoActionListener {
}
