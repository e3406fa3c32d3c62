// Stand-in for Tinker's TinkerLog (com.tencent.tinker, not served), which Bugly's TinkerManager
// logs through: it writes to the Android log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    /** Where the log goes; Bugly hands its own, which this stand-in does not use. */
    public interface TinkerLogImp {
    }

    public static void setTinkerLogImp(TinkerLogImp imp) {
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, text(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, text(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, text(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, text(format, args));
    }

    private static String text(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
