package com.iqiyi.paopao.middlecommon.util;

import android.util.Log;

/** Trace lines of the community entities, written to the log under one tag. */
public class TraceLog {

    public static void log(String message) {
        Log.d("TraceLog", message);
    }
}
