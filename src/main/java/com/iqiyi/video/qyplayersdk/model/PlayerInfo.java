package com.iqiyi.video.qyplayersdk.model;

/**
 * What a player knows of the video it plays, as a video view hands it out.
 */
public class PlayerInfo {
}
