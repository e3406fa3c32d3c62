package org.velreren.basecard.common.video.player.abs;

/**
 * Told when a card video player is made and when it is destroyed.
 */
public interface PlayerLifecycleCallback {

    void onPlayerCreated(ICardVideoPlayer player);

    void onPlayerDestroyed();
}
