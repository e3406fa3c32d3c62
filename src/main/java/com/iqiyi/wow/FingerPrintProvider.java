/*
 * Holds a FingerprintHelper built by initWithCallback and reads the token from it, so getToken
 * returns null until an init call has created the helper. Initialization also asks
 * FingerprintManager for a fingerprint and forwards the success or failure string to the optional
 * callback.
 */
package com.iqiyi.wow;

import android.content.Context;

public class FingerPrintProvider {

    static FingerprintHelper provider;


    /**
     * @description 同步方法，无通知
     */
    public static String getToken() {
        String token = null;
        if (provider != null)
            token = provider.getToken();

        return token;
    }

    /**
     * @description 初始化指纹token
     */
    public static void init(Context context) {
        initWithCallback(context, null);
    }

    /**
     * @description 初始化指纹token
     */
    public static void initWithCallback(Context context, FingerprintCallback callback) {

        try {
            // With a null context no helper is created and the callback is never called, so
            // getToken keeps returning whatever the previous helper gave.
            if (context == null) {
                LevelLogger.log("FingerPringProvider", "Error context is null");
                return;
            }

            // The helper is assigned before the request is made, so getToken reads from it even
            // when the request later fails.
            provider = new FingerprintHelper(context);

            FingerprintManager.getInstance().requestFingerprint(context, new FingerprintCallback() {
                @Override
                public void onSuccess(String s) {
                    if (callback != null) {
                        callback.onSuccess(s);
                    }
                }

                @Override
                public void onFailure(String s) {
                    if (callback != null) {
                        callback.onFailure(s);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown during initialization is reported to the callback as a failure
            // with an empty message and is not rethrown.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }
}
