package org.velreren.basecard.common.video.model;

/**
 * The configuration that a card video's layers are made with.
 */
public class VideoModelConfig {
}
