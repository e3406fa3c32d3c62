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

    /** A passport request of the block started (t=21), succeeded or failed with the server's code. */
    public static void onStart(String block) {
        Log.i(TAG, "t=21&block=" + block + "&step=start");
    }

    public static void onSuccess(String block) {
        Log.i(TAG, "t=21&block=" + block + "&step=success");
    }

    public static void onFailure(String block, String code, String msg) {
        Log.i(TAG, "t=21&block=" + block + "&step=failure&code=" + code + "&msg=" + msg);
    }

    public static void click(String rseat, String rpage) {
        Log.i(TAG, "t=20&rseat=" + rseat + "&rpage=" + rpage);
    }

    public static void clickWithBlock(String rseat, String block) {
        Log.i(TAG, "t=20&rseat=" + rseat + "&block=" + block);
    }
}
