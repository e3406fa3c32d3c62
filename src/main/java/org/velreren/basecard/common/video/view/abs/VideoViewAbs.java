package org.velreren.basecard.common.video.view.abs;

import org.velreren.basecard.common.video.model.VideoWindowMode;

/**
 * The window that a card video plays in, in the page or full screen.
 */
public interface VideoViewAbs {

    VideoWindowMode getVideoWindowMode();
}
