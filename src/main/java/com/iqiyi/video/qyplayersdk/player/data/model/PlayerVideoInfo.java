package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * The video that a player state reports through BaseState.getVideoInfo.
 */
public class PlayerVideoInfo {
}
