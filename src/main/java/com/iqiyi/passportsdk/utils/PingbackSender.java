package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.login.PassportFlowLauncher;
import com.iqiyi.psdk.base.utils.PsdkPingback;

/**
 * The account screen's click pingbacks: a tap's rseat on the page the screen was opened for (or,
 * with a block, on that block).
 */
public class PingbackSender {
    public static void click(String rseat) {
        PsdkPingback.click(rseat, PassportFlowLauncher.getInstance().getRpage());
    }

    public static void clickWithBlock(String rseat, String block) {
        PsdkPingback.clickWithBlock(rseat, block);
    }
}
