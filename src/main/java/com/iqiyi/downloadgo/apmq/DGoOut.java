package com.iqiyi.downloadgo.apmq;

import android.support.annotation.Keep;

import com.iqiyi.downloadgo.GoEvent;
import com.iqiyi.downloadgo.GoMsg;
import com.iqiyi.wow.ProxyTarget;

/**
 * What the download process tells the app's main process about its downloads.
 */
@ProxyTarget(className = "com.iqiyi.wow.download.DGoOutImpl")
@Keep
public interface DGoOut {
    void onNetWorkChange();

    void onTaskStatusChange(GoEvent goEvent);

    void onUpdateTaskProgress(GoMsg msg);
}
