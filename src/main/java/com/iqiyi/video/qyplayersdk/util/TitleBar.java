package com.iqiyi.video.qyplayersdk.util;

/**
 * Player-wide switches: whether the layer that warns about playing over the mobile network is
 * turned off.
 */
public class TitleBar {
    static volatile boolean netLayerDisabled;

    public static boolean isNetLayerDisabled() {
        return netLayerDisabled;
    }
}
