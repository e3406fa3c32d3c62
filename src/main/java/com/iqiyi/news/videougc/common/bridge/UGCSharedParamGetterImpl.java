/*
 * Answers the getter interface from UGCConfig static fields and from the UGCBridge flag.
 */
package com.iqiyi.news.videougc.common.bridge;

import android.support.annotation.Keep;

import com.iqiyi.wow.UGCConfig;

@Keep
public class UGCSharedParamGetterImpl implements UGCSharedParamGetter {
    @Override
    public String getLibMtcnnPath() {
        return UGCConfig.sourceTag;
    }

    @Override
    public int getLibMtcnnVersion() {
        return UGCConfig.sourceId;
    }

    @Override
    public boolean isUserZoneActivityExist() {
        // Reads the volatile static on UGCBridge, so the caller gets the latest value written in
        // this process.
        return UGCBridge.isUserZoneActivityExist;
    }
}
