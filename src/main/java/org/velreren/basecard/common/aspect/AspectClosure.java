package org.velreren.basecard.common.aspect;

/**
 * The work that a card video layer keeps running for its view (listeners, timers and the like),
 * which the layer hands out through {@code VideoLayer.getClosure()}.
 */
public abstract class AspectClosure {
}
