package org.velreren.basecard.common.video.layer;

import android.view.View;

import org.velreren.basecard.common.aspect.AspectClosure;

/**
 * A layer drawn over a card video (progress, completion and the like).
 */
public interface VideoLayer {

    /** The layer's view, put over the video. */
    View getView();

    /** The work the layer keeps running for its view, or null when it runs none. */
    AspectClosure getClosure();

    /** Whether the list keeps the layer while its row is off screen. */
    boolean isPersistent();
}
