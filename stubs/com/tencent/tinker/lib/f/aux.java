// Stand-in for Tinker's log (com.tencent.tinker, not served): the hot-fix result service logs
// through it; it writes to the Android log.
package com.tencent.tinker.lib.f;

import android.util.Log;

public class aux {
    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
