/*
 * Static helpers that read shared UGC values from the UGCSharedParamGetter service of the default
 * process, plus a process-wide flag that the implementation class reads back.
 */
package com.iqiyi.news.videougc.common.bridge;

import android.support.annotation.Keep;

import com.iqiyi.wow.ApmqContext;
import com.iqiyi.wow.ApmqProcessUtils;

@Keep
public class UGCBridge {
    /**
     * Volatile, so a write on one thread is seen by readers on others; UGCSharedParamGetterImpl
     * returns this field.
     */
    public static volatile boolean isUserZoneActivityExist = false;

    public static String getLibMtcnnPath() {
        return ApmqContext.getService(UGCSharedParamGetter.class, ApmqProcessUtils.getDefaultProcess()).getLibMtcnnPath();
    }

    public static int getLibMtcnnVersion() {
        return ApmqContext.getService(UGCSharedParamGetter.class, ApmqProcessUtils.getDefaultProcess()).getLibMtcnnVersion();
    }
    public static boolean isIsUserZoneActivityExist() {
        return ApmqContext.getService(UGCSharedParamGetter.class, ApmqProcessUtils.getDefaultProcess()).isUserZoneActivityExist();
    }
}
