package com.iqiyi.pui;

import com.iqiyi.psdk.base.utils.PsdkStartup;

/** The passport pages' start: what they need running before they open. */
public class PassportUi {
    public static void init() {
        PsdkStartup.init();
    }
}
