/*
 * Interface for the shared UGC values; @ProxyTarget names UGCSharedParamGetterImpl as the class
 * behind it.
 */
package com.iqiyi.news.videougc.common.bridge;

import android.support.annotation.Keep;

import com.iqiyi.wow.ProxyTarget;

@ProxyTarget(className = "com.iqiyi.news.videougc.common.bridge.UGCSharedParamGetterImpl")
@Keep
public interface UGCSharedParamGetter {
    String getLibMtcnnPath();
    int getLibMtcnnVersion();
    boolean isUserZoneActivityExist();
}
