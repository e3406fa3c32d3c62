package com.iqiyi.wow;

import android.content.Context;

/**
 * The fingerprint module's helpers: a fresh fingerprint fetched in the background, the payload's
 * signature and error reports.
 */
public class FingerPrintUtils {

    public static void refresh(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DfpRequester().requestDfp(context, null);
            }
        }, "RefreshDFPThread").start();
    }

    /** The MD5 of the signed text. */
    public static String sign(String content) {
        return DeviceIdHelper.md5(content);
    }

    public static void reportError(Context context, Throwable error, int type, String message) {
        ReportHelper.reportError(context, "fingerprint error " + type + ": " + message + (error == null ? "" : " " + error));
    }
}
