package org.velreren.basecard.common.video.layer;

/**
 * A layer drawn over a card video (progress, completion and the like).
 */
public interface VideoLayer {
}
