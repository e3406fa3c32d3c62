/*
 * Hands out a device fingerprint through an eagerly created singleton and packs environment info
 * for transport. requestFingerprint first asks FingerprintHelper synchronously. Only when that
 * throws or yields null does it start a FingerprintTask, which receives the callback, and the
 * method then returns null. getEnvInfo turns EnvInfoCollector's JSON into Base64 of its UTF-8
 * bytes.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.util.Base64;

public class FingerprintManager {
    private static FingerprintManager INSTANCE = new FingerprintManager();
    public static boolean debugMode = false;

    private FingerprintManager() {

    }

    public static FingerprintManager getInstance() { return INSTANCE; }

    public String requestFingerprint(Context context, FingerprintCallback callback){
        // ReportHelper is initialized before anything else so that the null-callback message below
        // can be logged.
        ReportHelper.init(context);

        // A missing callback ends the request before any fingerprint work starts.
        if (callback == null) {
            ReportHelper.logMessage(context, "FingerPrintCallBack is Null");
            return null;
        }
        FingerprintHelper helper = new FingerprintHelper(context);
        /**
         * try the helper first; if it fails or returns nothing, go asyncTask
         */
        String fingerprint;
        try {
            fingerprint = helper.getFingerprint();
        } catch (Exception e) {
            (new FingerprintTask(context)).execute(callback);
            return null;
        }
        // A synchronous result is delivered to the callback on the caller's thread and also
        // returned.
        if (fingerprint != null) {
            callback.onResult(fingerprint);
            return fingerprint;
        }
        (new FingerprintTask(context)).execute(callback);
        return null;
    }

    public String getEnvInfo(Context context, boolean isMainProcess) {
        try {
            EnvInfoCollector envInfoCollector = new EnvInfoCollector(context);
            envInfoCollector.setDebugMode(isMainProcess);
            String str = envInfoCollector.toJsonString();
            byte[] bytes = str.getBytes("UTF-8");
            // NO_WRAP keeps the output on one line; any failure is logged and reported, and an
            // empty string is returned.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLog.logDebug("getEnvinfo: " + e.toString());
            ReportHelper.reportError(context, "getEnvinfo: " + e.toString());
            return "";
        }
    }
}
