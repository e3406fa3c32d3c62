package com.iqiyi.psdk.base.utils;

/**
 * What the passport pages report about moves between them.
 */
public class PageUtils {

    /** Leaving a page by its back button or key is a "psprt_back" click of the page. */
    public static void onPageBack(String rpage) {
        PsdkPingback.click("psprt_back", rpage);
    }
}
