package com.iqiyi.wow;

import venus.FeedsInfo;

/**
 * The feed that was last opened for playback, set by whoever opens the player.
 */
public class FeedHolder {
    public static FeedsInfo feedInfo;
}
