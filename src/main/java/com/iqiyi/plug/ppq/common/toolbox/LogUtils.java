package com.iqiyi.plug.ppq.common.toolbox;

import android.util.Log;

/**
 * Debug log of the camera views.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
