package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Player events of the player sdk; IPlayerBusinessEventObserver hears them.
 */
public interface IPlayerEventListener {
}
