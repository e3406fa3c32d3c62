package com.iqiyi.video.qyplayersdk.player;

/**
 * The player core that a player state (BaseState) acts on.
 */
public class PlayerCore {
}
