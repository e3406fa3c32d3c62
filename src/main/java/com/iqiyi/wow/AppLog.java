/*
 * Gates every log call on a cached debug flag and writes through android.util.Log under the class
 * tag. Each public method returns the Log call's result, or -1 when logging is off or the message
 * is null. The tagged and formatted variants add a "[tag] " prefix and pass the text on to debug,
 * error, info or warn, which check the flag again.
 */
package com.iqiyi.wow;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class AppLog {

    private static String tag = "PaoPao";
    /**
     * Stays null until resolveDebug first runs and then holds the cached answer, so later calls
     * skip reflection.
     */
    private static Boolean debugEnabled;

    public static int debug(String message) {
        return (AppLog.isEnabled() && (message != null)) ?
               Log.d(tag, message) : -1;
    }

    public static int error(String message) {
        return (AppLog.isEnabled() && (message != null)) ?
               Log.e(tag, message) : -1;
    }

    /**
     * The tag parameter only shapes the bracketed prefix; output still goes out under the class
     * tag. Arguments are joined with no separator, so ("Net", "code", 5) logs "[Net] code5".
     */
    public static int errorFormatted(String tag, Object... msgs) {
        return (AppLog.isEnabled() && (msgs != null)) ?
               error("[" + tag + "] " + joinArgs(msgs)) : -1;
    }

    public static int errorTagged(String tag, String msg) {
        return (AppLog.isEnabled() && (msg != null)) ?
               error("[" + tag + "] " + msg) : -1;
    }

    public static int debugTagged(String tag, String msg) {
        return (AppLog.isEnabled() && (msg != null)) ?
               debug("[" + tag + "] " + msg) : -1;
    }

    public static int debugFormatted(String msg, Object... args) {
        return (AppLog.isEnabled() && (args != null)) ?
               debug("[" + msg + "] " + joinArgs(args)) : -1;
    }

    private static String joinArgs(Object... args) {
        if (null == args || args.length <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (null != args && null != arg) {
                builder.append(arg.toString());
            }
        }
        return builder.toString();
    }

    public static boolean isEnabled() {
        return resolveDebug();
    }

    public static int info(String str) {
        return (AppLog.isEnabled() && (str != null)) ?
               Log.i(tag, str) : -1;
    }

    public static int infoTagged(String tag, String msg) {
        return (AppLog.isEnabled() && (msg != null)) ?
               info("[" + tag + "] " + msg) : -1;
    }

    public static int infoFormatted(String msg, Object... args) {
        return (AppLog.isEnabled() && (args != null)) ?
               info("[" + msg + "] " + joinArgs(args)) : -1;
    }

    public static int warnTagged(String tag, String msg) {
        return (AppLog.isEnabled() && (msg != null)) ?
               warn("[" + tag + "] " + msg) : -1;
    }

    public static int warn(String message) {
        return (AppLog.isEnabled() && (message != null)) ?
               Log.w(tag, message) : -1;
    }

    /**
     * Reads DEBUG from the host app's BuildConfig via reflection; the result is cached.
     */
    public static boolean resolveDebug() {
        // Asks ActivityThread for the running package name, loads that package's BuildConfig class
        // and reads its static DEBUG field.
        if (null == debugEnabled){
            try {
                Class activityThreadClass = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClass.getMethod("currentPackageName");
                String packageName = (String) method.invoke(null, (Object[]) null);
                Class clsBuild = Class.forName(packageName + ".BuildConfig");
                Field f = clsBuild.getField("DEBUG");
                f.setAccessible(true);
                debugEnabled = f.getBoolean(null);
            } catch (Throwable e) {
                String eMsg = e.getMessage();
                // A failure whose message mentions BuildConfig, such as that class not being
                // found, turns logging off; any other failure, including one with a null message,
                // leaves logging on.
                boolean match = false != (null != eMsg && eMsg.contains("BuildConfig"));
                debugEnabled = !match;
            }
        }

        return debugEnabled;
    }
}
