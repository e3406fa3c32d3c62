package org.velreren.basecore.utils;

import org.velreren.android.corejar.debug.CoreLog;

/**
 * Reports errors of the app's business code, with the module and tag they came from and a level.
 */
public class CommonInteractUtils {

    static final String TAG = "BizError";

    public static void reportBizError(Throwable e, String module, String tag, String level, String extra) {
        if (e == null) {
            return;
        }
        CoreLog.e(TAG, "module=", module, " tag=", tag, " level=", level,
                extra == null ? "" : " extra=" + extra, "\n", e);
    }
}
