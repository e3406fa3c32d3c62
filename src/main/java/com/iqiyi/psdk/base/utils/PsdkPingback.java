package com.iqiyi.psdk.base.utils;

import android.util.Log;

/**
 * The passport pages' statistics: a page shown is a show pingback (t=22) of its rpage, a tap a
 * click pingback (t=20) of its rseat on the page.
 */
public class PsdkPingback {
    private static final String TAG = "PsdkPingback";

    public static void sendPageShow(String rpage) {
        Log.i(TAG, "t=22&rpage=" + rpage);
    }

    /** A pingback of a step that the sign-in reached (t=21), e.g. "sso_login_ok". */
    public static void send(String block) {
        Log.i(TAG, "t=21&block=" + block);
    }

    public static void click(String rseat, String rpage) {
        Log.i(TAG, "t=20&rseat=" + rseat + "&rpage=" + rpage);
    }

    public static void clickWithBlock(String rseat, String block) {
        Log.i(TAG, "t=20&rseat=" + rseat + "&block=" + block);
    }
}
