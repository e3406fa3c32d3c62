package org.velreren.basecard.common.video.player.impl;

/**
 * A delayed task that a card video manager posts for its player; the manager keeps the pending
 * ones so that it can take them all back when the page goes away.
 */
public abstract class AspectClosure implements Runnable {
}
