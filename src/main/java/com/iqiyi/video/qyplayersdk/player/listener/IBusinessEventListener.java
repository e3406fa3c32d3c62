package com.iqiyi.video.qyplayersdk.player.listener;

/**
 * Business events of the player sdk; IPlayerBusinessEventObserver hears them.
 */
public interface IBusinessEventListener {
}
