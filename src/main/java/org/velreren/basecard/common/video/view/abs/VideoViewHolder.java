package org.velreren.basecard.common.video.view.abs;

/**
 * The holder of a card row that shows a video, which the manager can play when it is visible.
 */
public interface VideoViewHolder {
}
