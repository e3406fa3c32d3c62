package com.iqiyi.videoview.util;

/**
 * The video views' name for the player's PlayTools (canLoadLottie, isLandscape, changeScreen).
 */
public class PlayTools extends org.teldetix.video.tools.PlayTools {
}
