package com.iqiyi.psdk.base.utils;

import com.iqiyi.passportsdk.LoginResultHolder;

/**
 * What the passport's pages need running before they work: the receiver of third-party
 * sign-in results (registered once).
 */
public class PsdkStartup {
    public static void init() {
        LoginResultHolder.getClient().getBroadcast().register();
    }

    public static void run() {
        init();
    }
}
