package com.iqiyi.hcim.utils;

import android.util.Log;

/**
 * The IM SDK's log.
 */
public class L {

    public static void d(String msg) {
        Log.d("HCSDK", msg);
    }
}
