package com.iqiyi.passportsdk.utils;

import com.iqiyi.psdk.base.utils.PsdkPingback;

/** Pingbacks of the carrier's one-tap sign-in: the event on its page. */
public class MobilePingback {
    public static void send(String event, String rpage) {
        PsdkPingback.click(event, rpage);
    }
}
