package org.velreren.video.module.utils;

/**
 * Reports the module bus's business exceptions, which are handled, not thrown.
 */
public class APMUtils {
    private static final String TAG = "MMV2_APM";

    public static void reportBizException(Throwable e, String moduleName) {
        LogUtils.e(TAG, "biz exception of module ", moduleName, ": ", e);
    }
}
