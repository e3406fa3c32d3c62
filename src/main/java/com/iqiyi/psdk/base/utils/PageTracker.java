package com.iqiyi.psdk.base.utils;

import android.util.Log;

/**
 * The passport pages' closing, for the statistics: a close pingback (t=30) of the page's rpage.
 */
public class PageTracker {
    private static final String TAG = "PsdkPingback";

    public static void onPageClose(String rpage) {
        Log.i(TAG, "t=30&rpage=" + rpage);
    }
}
