package org.velreren.basecard.v3.video.aspect;

import org.velreren.basecard.common.aspect.AspectClosure;

/**
 * A layer's running work that must be stopped before the layer's view moves to another frame.
 */
public abstract class LayerAspect extends AspectClosure {

    /** Stops the work and lets go of what it holds. */
    public abstract void release();
}
