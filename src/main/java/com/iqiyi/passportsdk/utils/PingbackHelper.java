package com.iqiyi.passportsdk.utils;

import com.iqiyi.psdk.base.utils.PsdkPingback;

/**
 * The passport dialogs' pingbacks: a tap's rseat in its block, and a page shown.
 */
public class PingbackHelper {
    public static void sendClick(String rseat, String block) {
        PsdkPingback.clickWithBlock(rseat, block);
    }

    public static void sendPageShow(String rpage) {
        PsdkPingback.sendPageShow(rpage);
    }
}
